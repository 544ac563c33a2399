package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * offer is the offered price; category is the service it discounts, with its usual price.
 */
data class OfferModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("offer")
    val offer: String?,
    @SerializedName("category")
    val category: ServiceModel,

)
