package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * One page of a chat's history, the page asked for in getChatHistory.
 */
data class ChatContentModel(

    @SerializedName("messages")
    val messages: List<MessagesDataModel>,
    @SerializedName("last_page")
    val last_page: Int,

)
