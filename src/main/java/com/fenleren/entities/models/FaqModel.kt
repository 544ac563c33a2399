/*
 * Gson model of one question and its answer, either of which may be null.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

data class FaqModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("question")
    val question: String?,
    @SerializedName("answer")
    val answer: String?,

)
