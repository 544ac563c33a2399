package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * id is -1 for a picture picked on the device and not uploaded yet; image is then its local path.
 */
data class ImageModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("image")
    val image: String,

)
