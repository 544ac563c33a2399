/*
 * Wraps LocationManager's GPS updates in a LiveData. Registration follows the observers through
 * onActive and onInactive, and every new location becomes the value on the main thread.
 */
package com.fenleren.fixupProvider.core.utilities

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.LiveData

/**
 * The device's GPS fixes while observed, starting with the last known one. With singleUpdate it
 * stops after the first new fix.
 */
class LocationLiveData(context: Context, private val singleUpdate: Boolean) : LiveData<Location?>(), LocationListener {

    // The application's manager, so the LiveData does not hold on to an activity.
    private val manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    // Observers check the location permission before observing.
    @SuppressLint("MissingPermission")
    override fun onActive() {
        // The cached location, if any, is posted at once, so observers need not wait for the first
        // update.
        manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { value = it }
        // Asks for updates at most every 5000 ms with no minimum distance. They are delivered on
        // the main looper, which is why value can be set directly.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL, 0f, this, Looper.getMainLooper())
    }

    override fun onInactive() {
        manager.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        value = location
        // With singleUpdate the listener is removed after the first location, but onActive
        // registers it again if observers return.
        if (singleUpdate) manager.removeUpdates(this)
    }

    private companion object {
        const val UPDATE_INTERVAL = 5000L
    }
}
