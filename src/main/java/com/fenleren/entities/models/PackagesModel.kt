/*
 * Gson model of a package: just its id and name.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

data class PackagesModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,

)
