/*
 * A one-shot check run in the constructor. It reads the GPS provider state from the
 * LocationManager and, if GPS is off, shows a yes/no dialog whose yes opens the location source
 * settings.
 */
package com.fenleren.fixupProvider.core.utilities

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fenleren.fixupProvider.R

/**
 * Built for its effect: when GPS is off, asks the user to turn it on in the system settings, since
 * the location picker centres on the device's fix.
 */
class GpsRequester(activity: AppCompatActivity) {
    init {
        val manager = activity.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only GPS_PROVIDER is checked, so network location being on does not stop the dialog. The
        // check is not run again when the user returns from the settings.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.enable_gps)
                .setPositiveButton(R.string.yes) { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                .setNegativeButton(R.string.no, null)
                .show()
        }
    }
}
