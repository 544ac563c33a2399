package com.fenleren.entities.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable because it travels in Intents under "COUNTRY"; Serializable because CacheHelper keeps
 * the country list as a serialized file.
 */
@Parcelize
data class CountryModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("countryCode")
    val countryCode: String,

) : Parcelable, Serializable
