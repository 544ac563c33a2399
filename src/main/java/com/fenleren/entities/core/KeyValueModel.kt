package com.fenleren.entities.core

import androidx.annotation.StringRes

/**
 * A label shown from a string resource and the code sent for it.
 */
data class KeyValueModel(@StringRes val word: Int, val value: String)
