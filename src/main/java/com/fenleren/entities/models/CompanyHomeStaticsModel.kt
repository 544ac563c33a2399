/*
 * Gson model holding three order counts; a count missing from the JSON reads as 0.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

data class CompanyHomeStaticsModel(

    @SerializedName("newOrdersCount")
    val newOrdersCount: Int,
    @SerializedName("doneOrdersCount")
    val doneOrdersCount: Int,
    @SerializedName("allOrdersCount")
    val allOrdersCount: Int,

)
