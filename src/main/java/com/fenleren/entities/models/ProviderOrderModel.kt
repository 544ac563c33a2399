/*
 * Short Gson form of an order: just its id, date and payment method.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

data class ProviderOrderModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("orderDate")
    val orderDate: String?,
    @SerializedName("paymentMethod")
    val paymentMethod: String,

)
