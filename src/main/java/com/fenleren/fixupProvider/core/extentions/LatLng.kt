/*
 * Reverse-geocodes a point with the platform Geocoder, asking for at most one result.
 */
package com.fenleren.fixupProvider.core.extentions

import android.content.Context
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng

/**
 * The first address line at this point, or null when there is none or the lookup fails. It
 * blocks, so callers run it on scopeIO.
 */
fun LatLng.toAddress(context: Context): String? = try {
    // getFromLocation throws IOException when the network is unavailable, and the catch below
    // turns that into null.
    Geocoder(context).getFromLocation(latitude, longitude, 1)?.firstOrNull()?.getAddressLine(0)
} catch (e: Exception) {
    null
}
