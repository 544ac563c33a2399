/*
 * Sets up the provider home screen: it links the bottom navigation bar to the navigation host's
 * controller, then starts a coroutine that reads the provider's location and passes its latitude
 * and longitude to the location update.
 */
package com.fenleren.fixupProvider.providerFeatures.home

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import kotlinx.coroutines.launch

class ProviderHomeActivity : BaseActivity() {
    override fun layoutResource(): Int = R.layout.activity_provider_home
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpNavigation()
        updateProviderLocation()
    }

    private fun updateProviderLocation() {
        // The coroutine runs in scopeIO, so onCreate does not wait for the read or the update.
        scopeIO.launch {
            val providerLocation= UseCaseImpl().getProviderLocation()
            UseCaseImpl().updateProviderLocation(
                providerLocation.latitude,
                providerLocation.longitude
            )
        }
    }

    private fun setUpNavigation() {
        val navFragment = supportFragmentManager.findFragmentById(R.id.nav_provider_fragment) as NavHostFragment?
        val bottomNav = findViewById<BottomNavigationView>(R.id.bnvProviderHome)
        // The !! throws if the layout holds no NavHostFragment with this id.
        val navController = navFragment!!.navController
        // Tapping a bottom menu item now navigates to the destination with the matching id.
        NavigationUI.setupWithNavController(bottomNav, navController)
    }
}
