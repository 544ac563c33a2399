/*
 * Shows the provider's home screen: a list of orders, a switch for receiving orders, the saved
 * location as an address, and links to notifications and order details. onResume refreshes the
 * address and reloads orders each time the screen returns, and swipe-to-refresh reloads orders
 * again. Changing location chains two result launchers: the location permission must be granted
 * before the picker opens. The picked LatLng is then saved, shown and passed to
 * updateProviderLocation on scopeIO.
 */
package com.fenleren.fixupProvider.providerFeatures.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.maps.model.LatLng
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.ProviderOrderModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.extentions.toAddress
import com.fenleren.fixupProvider.core.extentions.toBool
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.mutualFeatures.notifications.NotificationsActivity
import com.fenleren.fixupProvider.mutualFeatures.pickLocation.PickLocationActivity
import com.fenleren.fixupProvider.providerFeatures.repairOrderDetails.RepairOrderDetailsActivity
import kotlinx.coroutines.launch

class ProviderHomeFragment : BaseFragment() , ProviderOrdersAdapter.OnOrderClicked {
    override fun layoutRes(): Int = R.layout.fragment_provider_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        clickers()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
            ?.setOnRefreshListener { launching() }
    }

    private fun launching() {
        ParaNormalProcess.viewProcessFragment(this, { UseCaseImpl().getProviderHomeOrders() },{
            updateUi(it?.data)
        }, {
            // Stop the spinner once any result arrives, failed or not, for both swipe and onResume
            // loads.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)?.isRefreshing =
                false
        })
    }

    /**
     * Each load builds a new adapter and sets the layout manager again. A null list leaves
     * whatever list was shown before in place.
     */
    private fun updateUi(orders: List<ProviderOrderModel>?) {
       orders?.let {
           val adapter = ProviderOrdersAdapter(
               it.toMutableList(),
               this
           )
           requireView().findViewById<RecyclerView>(R.id.rvHomeOrders)?.layoutManager =
               LinearLayoutManager(requireContext())
           requireView().findViewById<RecyclerView>(R.id.rvHomeOrders)?.adapter = adapter
       }
    }

    private fun init() {
        // The listener is detached before isChecked is restored, so setting the stored value does
        // not fire whenIsEnableChanges and start another request. It is attached again afterwards.
        // If the user data or receiveOrders is null, the switch keeps its current state.
        requireView().findViewById<Switch>(R.id.swEnable).setOnCheckedChangeListener(null)
        UseCaseImpl().getUserData()?.receiveOrders?.toBool()?.let { requireView().findViewById<Switch>(R.id.swEnable).isChecked = it }
        requireView().findViewById<Switch>(R.id.swEnable).setOnCheckedChangeListener { _ , isChecked ->
            whenIsEnableChanges(isChecked)
        }
    }

    /**
     * The trailing lambda reruns init, which reads receiveOrders from the user data again and sets
     * the switch from it.
     */
    private fun whenIsEnableChanges(isChecked: Boolean) { ParaNormalProcess.loadingProcessFragment(this, { UseCaseImpl().changeProviderAvailable( isChecked ) }) { init() }}

    private fun clickers() {
        requireView().findViewById<TextView>(R.id.tvChangeLocation)?.setOnClickListener {
            requestPermissionLocationLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        requireView().findViewById<ImageView>(R.id.ivNotification)?.setOnClickListener {
            context?.let { it.startActivity(Intent(it, NotificationsActivity::class.java)) }
        }
    }

    /**
     * Both launchers are created as property initializers, so they are registered while the
     * fragment is constructed; registerForActivityResult must be called before the fragment
     * reaches STARTED. A denied permission does nothing.
     */
    private val requestPermissionLocationLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission())
        { isGranted: Boolean ->
            if (isGranted) {
                val intent = Intent(context, PickLocationActivity::class.java)
                locationResult.launch(intent)
            }
        }


    private val locationResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (null != data) {
                // The picker's coordinates are read from the "location" extra. If that extra is
                // absent, the block is skipped and the stored location stays unchanged.
                val latLng = data.getParcelableExtra<LatLng>("location")
                latLng?.let {
                    // saveProviderLocation runs first so that updateLocation, which reads
                    // getProviderLocation, displays the new point. updateProviderLocation is
                    // called after that.
                    scopeIO.launch {
                        UseCaseImpl().saveProviderLocation(
                            latLng.latitude,
                            latLng.longitude
                        )
                        updateLocation()
                        UseCaseImpl().updateProviderLocation(
                            latLng.latitude,
                            latLng.longitude
                        )
                    }
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        updateLocation()
       launching()
    }

    /**
     * The coordinates are read synchronously. Geocoding into an address then runs on scopeIO, and
     * the TextView is only updated on scopeMain, because views must be touched on the main thread.
     */
    fun updateLocation() {
        val location = UseCaseImpl().getProviderLocation()
        scopeIO.launch {
            val address = LatLng(location.latitude, location.longitude).toAddress(requireContext())
            scopeMain.launch {
                requireView().findViewById<TextView>(R.id.tvAddress)?.text = address
            }
        }
    }


    /**
     * Only "orderId" is sent. Any value that is none of String, Int, Boolean or Parcelable,
     * including null, reaches the else branch and throws IllegalStateException.
     */
    override fun onOrderClicked(model: ProviderOrderModel) {
        // requireActivity throws if the fragment is no longer attached when a click arrives.
        val context: Context = requireActivity()
        val pairs = arrayOf<Pair<String, Any?>>("orderId" to model.id)
        val intent = Intent(context, RepairOrderDetailsActivity::class.java)
        // Each extra is put with the overload matching its runtime type
        for (pair in pairs) {
            // Each extra is logged at error level before it is put on the intent.
            Log.e("STARTAC", " ${pair.first}  ${pair.second}")
            when (val second = pair.second) {
                is String -> intent.putExtra(pair.first, second)
                is Int -> intent.putExtra(pair.first, second)
                is Boolean -> intent.putExtra(pair.first, second)
                is Parcelable -> intent.putExtra(pair.first, second)
                else -> throw IllegalStateException("unDefined Type in Intent")
            }
        }
        context.startActivity(intent)
    }
}
