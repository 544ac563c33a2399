package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * type is "provider" or "company". An empty jwt means registration is not finished; providerId is
 * the id the registration steps send. receiveOrders is 1 or 0.
 */
data class UserModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("providerId")
    val providerId: Int,
    @SerializedName("type")
    val type: String?,
    @SerializedName("jwt")
    val jwt: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("city")
    val city: CityModel?,
    @SerializedName("company")
    val company: CompanyModel?,
    @SerializedName("services")
    val services: List<ServiceModel>?,
    @SerializedName("receiveOrders")
    val receiveOrders: Int?,

)
