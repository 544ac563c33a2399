// Stand-in for Google Maps' SupportMapFragment (play-services-maps draws only through the Google Play
// services app, which cannot run here): a plain background as the map, delivering one GoogleMap.
package com.google.android.gms.maps

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {

    private val map = GoogleMap()

    // No tiles are drawn; a tap on the background is a tap on the map.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context).apply {
            setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF))
            setOnClickListener { map.click() }
        }

    // Answers later on the main thread, as the real map does once it has loaded.
    fun getMapAsync(callback: OnMapReadyCallback) {
        // Posts from any thread; the real getMapAsync throws unless called on the main thread.
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
