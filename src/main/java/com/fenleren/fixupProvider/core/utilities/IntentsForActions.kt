/*
 * Builds implicit intents for sharing and dialing and hands them to the system. Because
 * ACTION_DIAL only fills in the number, neither needs a permission.
 */
package com.fenleren.fixupProvider.core.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentsForActions {
    // Shares text, with the photo attached when one is given.
    fun sharePhotoWithText(activity: Activity, photo: Uri?, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            photo?.let {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, it)
            }
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }

    // Opens the dialer with the number filled in; the user places the call.
    fun callNumber(context: Context, phone: String?) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}
