package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * The customer behind an order, a repair request or a rate. distance is in km.
 */
data class ClientModel(

    @SerializedName("name")
    val name: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("distance")
    val distance: Double,

)
