/*
 * Gson model of a city, with its whole CountryModel nested rather than an id.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

data class CityModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("country")
    val country: CountryModel,

)
