/*
 * Short-toast helpers, one taking a string resource and one taking plain text.
 */
package com.fenleren.fixupProvider.core.extentions

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows at once; call it on the main thread.
 */
fun Context.toasting(@StringRes res: Int) = Toast.makeText(this, res, Toast.LENGTH_SHORT).show()

// Error results may carry no message.
fun Context.toasting(message: String?) = Toast.makeText(this, message.orEmpty(), Toast.LENGTH_SHORT).show()
