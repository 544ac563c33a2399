/*
 * Gson model of a wallet: its transaction list and the current balance as a string.
 */
package com.fenleren.entities.models

import com.google.gson.annotations.SerializedName

data class WalletContainerModel(

    @SerializedName("transactions")
    val transactions: List<WalletModel>,
    @SerializedName("currentBalance")
    val currentBalance: String,

)
