// Stand-in for Google Maps' Marker (see SupportMapFragment.kt); only named by the marker-click
// listener, as the app adds no markers.
package com.google.android.gms.maps.model

class Marker
