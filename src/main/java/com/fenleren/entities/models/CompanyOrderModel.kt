package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * A buying order. orderStatus is "process" while it waits for delivery.
 */
data class CompanyOrderModel(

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
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double,
    @SerializedName("products")
    val products: List<CartProductModel>,
    @SerializedName("subtotal")
    val subtotal: String?,
    @SerializedName("tax")
    val tax: String?,
    @SerializedName("total")
    val total: String?,
    @SerializedName("chatId")
    val chatId: Int,

)
