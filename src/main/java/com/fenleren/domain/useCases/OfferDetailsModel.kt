/*
 * Holds Gson-parsed offer details: id, offer text and two ServiceModel categories, with
 * subCategory read from the JSON key service.
 */
package com.fenleren.domain.useCases

import com.google.gson.annotations.SerializedName
import com.fenleren.entities.models.ServiceModel

data class OfferDetailsModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("offer")
    val offer: String,
    @SerializedName("service")
    val subCategory: ServiceModel,
    @SerializedName("mainCategory")
    val mainCategory: ServiceModel,

)
