/*
 * Gson model of a product as listed, with a single main image; ProductDetailsModel carries the
 * full gallery.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

data class ProductModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("mainImage")
    val mainImage: String?,
    @SerializedName("mainCategory")
    val mainCategory: MainCategoryModel?,
    @SerializedName("price")
    val price: String?,

)
