/*
 * A thin forwarder, so the More screens set the status bar through one object rather than calling
 * the extension.
 */
package com.fenleren.fixupProvider.companyFeatures.more

import android.app.Activity
import com.fenleren.fixupProvider.core.extentions.transparentStatusBar

object MoreUtilise {
    // The More screens show their header through the status bar while they are on screen.
    fun transparentStatusBar(activity: Activity, transparent: Boolean, darkIcons: Boolean) =
        activity.transparentStatusBar(transparent, darkIcons)
}
