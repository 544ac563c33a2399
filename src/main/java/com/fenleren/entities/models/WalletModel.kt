package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * processType is "added", "ordered" or "executed".
 */
data class WalletModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("processType")
    val processType: String,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("balance")
    val balance: String,

)
