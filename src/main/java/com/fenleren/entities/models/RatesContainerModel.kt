/*
 * Gson wrapper, because the rates list arrives under a "rates" key.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

data class RatesContainerModel(

    @SerializedName("rates")
    val rates: List<RatesModel>,

)
