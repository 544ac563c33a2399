// Stand-in for Google Maps' LatLng (see SupportMapFragment.kt); Parcelable, as it travels in extras.
package com.google.android.gms.maps.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Values kept as given; real LatLng clamps and wraps them.
 */
@Parcelize
data class LatLng(val latitude: Double, val longitude: Double) : Parcelable
