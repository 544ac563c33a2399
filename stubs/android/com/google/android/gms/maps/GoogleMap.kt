// Stand-in for Google Maps' GoogleMap (see SupportMapFragment.kt): it keeps the camera and fires the
// camera-idle and click listeners, but draws nothing.
package com.google.android.gms.maps

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import org.json.JSONArray

class GoogleMap internal constructor() {

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)
        private set
    val uiSettings = UiSettings()
    private var cameraIdleListener: OnCameraIdleListener? = null
    private var mapClickListener: OnMapClickListener? = null

    /**
     * The camera arrives at once. The idle callback is posted, as the real map reports idle only
     * after the move, so a listener set just after the call still hears of it.
     */
    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.applyTo(cameraPosition)
        Handler(Looper.getMainLooper()).post { cameraIdleListener?.onCameraIdle() }
    }

    // No animation is drawn, so this is a move.
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        mapClickListener = listener
    }

    // The app adds no markers, so no marker is ever tapped.
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {}

    // Nothing is drawn, so there is no location dot to show.
    fun setMyLocationEnabled(enabled: Boolean) {}

    // Nothing is drawn with the style; as on the real map, false means the JSON did not parse.
    fun setMapStyle(style: MapStyleOptions?): Boolean =
        style == null || runCatching { JSONArray(style.json) }.isSuccess

    // There are no markers or shapes to remove.
    fun clear() {}

    // Without a projection, a tap is reported at the camera's centre.
    internal fun click() {
        mapClickListener?.onMapClick(cameraPosition.target)
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng)
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }
}

class UiSettings {
    /**
     * Only stored; as nothing is drawn, turning it off hides no toolbar, unlike the real map.
     */
    var isMapToolbarEnabled = true
}
