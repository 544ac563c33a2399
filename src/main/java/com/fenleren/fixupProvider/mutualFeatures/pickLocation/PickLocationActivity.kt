/*
 * Lets the user pick a location by panning a map and sends it back to the caller. Each time the
 * camera stops, the point under the map centre becomes the selection, and its address is looked up
 * and shown. The next button returns the selection as the "location" extra with RESULT_OK.
 * onCreate requests the map asynchronously, and onMapReady sets mMap and registers the camera-idle
 * listener, so onCameraIdle only runs after mMap has been assigned.
 */
package com.fenleren.fixupProvider.mutualFeatures.pickLocation

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.GoogleMap.OnMapClickListener
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.changeMapStyle
import com.fenleren.fixupProvider.core.extentions.gone
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toAddress
import com.fenleren.fixupProvider.core.extentions.visible
import com.fenleren.fixupProvider.core.utilities.GpsRequester
import com.fenleren.fixupProvider.core.utilities.LocationLiveData
import kotlinx.android.synthetic.main.activity_pick_location.*
import kotlinx.coroutines.launch

class PickLocationActivity : BaseActivity(), OnMapReadyCallback, OnMapClickListener, OnCameraIdleListener {
    /**
     * Map clicks are registered in onMapReady, but this handler does nothing.
     */
    override fun onMapClick(latLng: LatLng) {}

    /**
     * Stays null until the first camera-idle event; while it is null, the next button does
     * nothing.
     */
    private var selectedLocation: LatLng? = null
    private lateinit var mMap: GoogleMap
    override fun layoutResource() = R.layout.activity_pick_location
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(this, getString(R.string.geoLocation))
        // When opened with "fromSplash" set to true, include12 is hidden.
        if (intent.getBooleanExtra("fromSplash", false)) {
            gone(include12)
        }
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

        mapFragment.getMapAsync(this)

        fabNext.setOnClickListener {
            if (selectedLocation != null) {
                val intent = Intent()
                // LatLng is Parcelable, so it can travel as an intent extra to the caller's result
                // handler.
                intent.putExtra("location", selectedLocation!!)
                setResult(RESULT_OK, intent)
                this.finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        GpsRequester(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        googleMap.changeMapStyle(this, R.raw.style_json)
        // Without either location permission this returns early. The map stays styled but gets no
        // my-location layer, no location updates and no listeners, so no location can be selected.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        mMap.setOnMarkerClickListener(OnMarkerClickListener {
            return@OnMarkerClickListener false
        })
        mMap.setMyLocationEnabled(true)

        // Each location update moves the camera to the device position and then animates it to
        // zoom 15, and the camera stop that follows updates the selection.
        LocationLiveData(this, false).observe(this, Observer {
            it?.apply {
                val currentLatLng = LatLng(it.latitude, it.longitude)
                mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng))
                mMap.uiSettings.isMapToolbarEnabled = false
                val cameraPosition = CameraPosition.Builder().target(currentLatLng).zoom(15.0f).build()
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        })

        // Hides the address panel until the first address has been resolved.
        initViews()
        mMap.setOnMapClickListener(this)
        mMap.setOnCameraIdleListener(this)
    }

    private fun initViews() {
        gone(viewControllers)
    }

    override fun onCameraIdle() {
        // The selection is stored before the address lookup finishes, so the next button can
        // return a location whose address is not yet shown.
        mMap.cameraPosition.target?.let { position ->
            mMap.clear()
            selectedLocation = position
            // Resolve the address off the main thread, then show it on the main thread
            scopeIO.launch {
                val address = position.toAddress(this@PickLocationActivity)
                scopeMain.launch {
                    visible(viewControllers)
                    tvAddress.text = address

                }

            }

        }
    }

}
