package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * One chat message, in the history and in a live MsgSocketModel.
 */
data class MessagesDataModel(

    @SerializedName("chatId")
    val chatId: Int,
    @SerializedName("message")
    val message: String?,
    @SerializedName("senderName")
    val senderName: String?,
    @SerializedName("createdAt")
    val createdAt: String?,

)
