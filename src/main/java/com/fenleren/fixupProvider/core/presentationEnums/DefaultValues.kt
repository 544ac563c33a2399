/*
 * Account types, each a label string resource paired with the value stored for that type.
 */
package com.fenleren.fixupProvider.core.presentationEnums

import com.fenleren.entities.core.KeyValueModel
import com.fenleren.fixupProvider.R

object DefaultValues {
    // The values are the user types the server stores and getStartRoute compares against.
    val accountTypeList = listOf(
        KeyValueModel(R.string.provider, "provider"),
        KeyValueModel(R.string.company, "company")
    )
}
