// Stand-in for Google Maps' CameraUpdateFactory and CameraUpdate (see SupportMapFragment.kt).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class CameraUpdate internal constructor(internal val applyTo: (CameraPosition) -> CameraPosition)

/**
 * Works before Maps initialises, unlike the real factory.
 */
object CameraUpdateFactory {
    // Keeps the zoom.
    fun newLatLng(latLng: LatLng) = CameraUpdate { CameraPosition(latLng, it.zoom) }

    fun newCameraPosition(cameraPosition: CameraPosition) = CameraUpdate { cameraPosition }
}
