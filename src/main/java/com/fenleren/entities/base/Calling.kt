package com.fenleren.entities.base

import com.google.gson.annotations.SerializedName

/**
 * The server's envelope around every answer. message is the user-facing text when status is false.
 */
data class Calling<T>(

    @SerializedName("status")
    val status: Boolean,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: T?,

)
