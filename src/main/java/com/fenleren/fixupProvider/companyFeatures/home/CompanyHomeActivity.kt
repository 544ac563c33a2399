/*
 * Hosts the company home screen and links its bottom navigation bar to the nav host's
 * NavController, so choosing a tab moves to that destination.
 */
package com.fenleren.fixupProvider.companyFeatures.home

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import kotlinx.android.synthetic.main.activity_company_home.*

class CompanyHomeActivity : BaseActivity() {


    override fun layoutResource() = R.layout.activity_company_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, because it looks up views that must already exist.
        setUpNavigation()
    }

    private fun setUpNavigation() {
        // The !! throws if no NavHostFragment has the id nav_company_fragment.
        val navHost =
            supportFragmentManager.findFragmentById(R.id.nav_company_fragment) as NavHostFragment?
        NavigationUI.setupWithNavController(bnvCompanyHome, navHost!!.navController)


    }


}
