/*
 * Glide loaders that fetch off the main thread and bind the result to the receiving ImageView.
 */
package com.fenleren.fixupProvider.core.extentions

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenleren.fixupProvider.R

fun ImageView.loadServerImage(url: String?) {
    Glide.with(this).load(url).into(this)
}

// A static map image; its address comes from the static_map_url setting.
fun ImageView.loadMapImage(lat: Double, lng: Double) {
    // lat and lng fill the resource's two format arguments, in that order.
    Glide.with(this).load(context.getString(R.string.static_map_url, lat.toString(), lng.toString())).into(this)
}
