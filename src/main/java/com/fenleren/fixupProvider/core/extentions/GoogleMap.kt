package com.fenleren.fixupProvider.core.extentions

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions

/**
 * style is a raw resource id; load or parse failures are never passed to callers.
 */
fun GoogleMap.changeMapStyle(context: Context, style: Int){
    try {
        setMapStyle(
            MapStyleOptions.loadRawResourceStyle(context, style)
        )
    } catch (e: Exception) {
        // a style that fails to load leaves the default map style
    }
}
