/*
 * Gson model of a service with its price, description, cover image and gallery. OfferModel embeds
 * it as the service being discounted.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

data class ServiceModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("mainImage")
    val mainImage: String?,
    @SerializedName("images")
    val images: List<ImageModel>,

)
