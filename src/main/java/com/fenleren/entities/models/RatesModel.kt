/*
 * Gson model of one rating: the rater, an optional comment, the time and a Float score.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

data class RatesModel(

    @SerializedName("user")
    val user: ClientModel?,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("rate")
    val rate: Float,

)
