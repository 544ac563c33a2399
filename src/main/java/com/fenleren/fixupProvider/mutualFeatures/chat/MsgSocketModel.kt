/*
 * Gson-mapped chat socket payload: a status flag, a code string and optional message data.
 */
package com.fenleren.fixupProvider.mutualFeatures.chat

import com.google.gson.annotations.SerializedName
import com.fenleren.entities.models.MessagesDataModel

data class MsgSocketModel(
    @SerializedName("status") val status : Boolean,
    @SerializedName("code") val code : String,
    @SerializedName("data") val data : MessagesDataModel?
)
