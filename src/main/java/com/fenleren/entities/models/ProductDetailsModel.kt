/*
 * Gson model of a product's full detail: its gallery images, plus the main category and
 * subcategory, either of which may be absent.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

data class ProductDetailsModel(

    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("images")
    val images: List<ImageModel>,
    @SerializedName("mainCategory")
    val mainCategory: MainCategoryModel?,
    @SerializedName("subcategory")
    val subcategory: MainCategoryModel?,

)
