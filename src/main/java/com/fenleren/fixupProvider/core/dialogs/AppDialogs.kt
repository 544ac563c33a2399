/*
 * Shared dialog builders. yesOrNoDialog shows at once, and closing it by No or Back just dismisses
 * it with no callback.
 */
package com.fenleren.fixupProvider.core.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.fenleren.fixupProvider.R

object AppDialogs {
    // Asks to confirm an action; onYes runs only on yes.
    fun yesOrNoDialog(activity: Activity, message: String, onYes: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.yes) { _, _ -> onYes() }
            .setNegativeButton(R.string.no, null)
            .show()
    }
}
