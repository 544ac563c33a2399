/*
 * A tree-shaped Gson model: each category nests its subcategories as the same class, down any
 * depth the JSON gives.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

/**
 * Main categories and their subcategories share this class. price is read on subcategories.
 */
data class MainCategoryModel(

    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: String?,
    @SerializedName("subcategories")
    val subcategories: List<MainCategoryModel>,

) {
    // Screen state of the pickers, not sent by the server.
    var isSelected: Boolean = false
    /**
     * Like isSelected, it sits outside the constructor, so copy() and equals ignore it.
     */
    var isOpen: Boolean = false
}
