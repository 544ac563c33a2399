package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * One line of an order: products is the single product of the line.
 */
data class CartProductModel(

    @SerializedName("products")
    val products: ProductModel,
    @SerializedName("qty")
    val qty: Int,

)
