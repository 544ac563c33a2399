package com.fenleren.entities.base

import com.google.gson.annotations.SerializedName

/**
 * One page of a paged list. T is out so a page of X also serves where a page of X? is declared.
 */
data class PaginationModel<out T>(

    @SerializedName("data")
    val data: List<T>,
    @SerializedName("last_page")
    val last_page: Int,

)
