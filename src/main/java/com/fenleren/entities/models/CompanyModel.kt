package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * A company account's profile; image is the company painting.
 */
data class CompanyModel(

    @SerializedName("name")
    val name: String?,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("commercialRegistrationNo")
    val commercialRegistrationNo: String?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("packageModel")
    val packageModel: PackagesModel?,
    @SerializedName("services")
    val services: List<MainCategoryModel>?,

)
