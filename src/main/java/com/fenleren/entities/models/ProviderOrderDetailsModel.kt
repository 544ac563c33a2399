package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * A repair request. orderStatus is "new", "process", "done" or "refused".
 */
data class ProviderOrderDetailsModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("orderDate")
    val orderDate: String?,
    @SerializedName("paymentMethod")
    val paymentMethod: String,
    @SerializedName("orderStatus")
    val orderStatus: String?,
    @SerializedName("user")
    val user: ClientModel,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double,
    @SerializedName("chatId")
    val chatId: Int,

)
