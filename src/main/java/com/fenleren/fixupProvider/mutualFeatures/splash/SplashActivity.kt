/*
 * Shows a splash screen, waits two seconds, then either opens the screen a tapped notification
 * points to or follows the stored start route. The start route leads to company home, to login
 * after loading countries, or to provider home. The provider path is chained through two result
 * launchers: location permission, then PickLocationActivity, then saving the picked coordinates
 * before the home screen opens. Home and login screens start with NEW_TASK and CLEAR_TASK, so Back
 * does not return to the splash.
 */
package com.fenleren.fixupProvider.mutualFeatures.splash

import android.Manifest
import android.app.Activity
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.maps.model.LatLng
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.enums.EStartRoute
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.buyingOrderDetails.BuyingOrderDetailsActivity
import com.fenleren.fixupProvider.companyFeatures.home.CompanyHomeActivity
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.hideStatusBarWithWhite
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.mutualFeatures.chat.ChatActivity
import com.fenleren.fixupProvider.mutualFeatures.login.LoginActivity
import com.fenleren.fixupProvider.mutualFeatures.pickLocation.PickLocationActivity
import com.fenleren.fixupProvider.mutualFeatures.rates.RatesActivity
import com.fenleren.fixupProvider.mutualFeatures.wallet.WalletActivity
import com.fenleren.fixupProvider.providerFeatures.home.ProviderHomeActivity
import com.fenleren.fixupProvider.providerFeatures.repairOrderDetails.RepairOrderDetailsActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    /**
     * onCreate waits twice this value, so 1000 ms gives a 2000 ms splash.
     */
    private val delayTime: Long = 1000L
    override fun layoutResource(): Int {
        return R.layout.activity_splash
    }

    /**
     * Registered as a field because result launchers must be registered before the activity is
     * started. If permission is refused, this callback starts nothing.
     */
    private val requestPermissionLocationLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { success ->
            if (success) {
                val intent = Intent(this, PickLocationActivity::class.java).apply {
                    putExtra("fromSplash",true)
                }

                locationResult.launch(intent)
            }
        }
    /**
     * Declared after the permission launcher even though that launcher's callback uses it. This
     * works because the callback runs only after construction, when both fields are set.
     */
    private val locationResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    // A cancelled result, missing data or a missing "location" extra ends here
                    // without opening any screen.
                    val location = data.getParcelableExtra<LatLng?>("location")
                    if (location != null) {
                        // The location is saved on scopeIO first. The home screen starts only
                        // after that call returns, and the code switches to scopeMain to start it.
                        scopeIO.launch {
                            UseCaseImpl().saveProviderLocation(location.latitude,location.longitude)
                            scopeMain.launch {
                                startActivity(
                                    Intent(this@SplashActivity, ProviderHomeActivity::class.java).apply {
                                        // Clearing the task also removes the splash and the picker
                                        // from the back stack.
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBarWithWhite()
            // The delay runs in a coroutine, so the main thread is not blocked while the splash
            // shows.
            scopeMain.launch {
                delay(delayTime * 2)
                detectFromWhere()
            }
    }

    // Opens the screen a tapped notification points to, otherwise the normal start route
    private fun detectFromWhere() {
        val extras = intent.extras
        if (extras == null) {
            normalRoute()
            return
        }
        // Both extras are read as strings. The id is turned into an Int only when it is put on the
        // target intent.
        val notificationType = extras.getString("notificationable_type")
        val id = extras.getString("notificationable_id")
        if (notificationType == null) {
            normalRoute()
            return
        }
        when (notificationType) {
            "chat" -> {
                // addNextIntentWithParentStack puts the target's declared parent activities under
                // it, so Back leads to a parent screen instead of leaving the app.
                TaskStackBuilder.create(applicationContext)
                    .addNextIntentWithParentStack(
                        Intent(this, ChatActivity::class.java)
                            .putExtra("chatId", id?.toInt())
                    )
                    .startActivities();
            }
            "repair_accepted",
            "repair", "repair_finished" -> {
                TaskStackBuilder.create(applicationContext)
                    .addNextIntentWithParentStack(
                        Intent(this, RepairOrderDetailsActivity::class.java)
                            .putExtra("orderId", id?.toInt())
                    )
                    .startActivities();
            }
            "order", "company_new_order" -> {
                TaskStackBuilder.create(applicationContext)
                    .addNextIntentWithParentStack(
                        Intent(this, BuyingOrderDetailsActivity::class.java)
                            .putExtra("orderId", id?.toInt()))
                    .startActivities();
            }

            "rate" -> {
                // The rate and balance_withdrawal cases pass an orderId of 0 instead of the
                // notification id.
                TaskStackBuilder.create(applicationContext)
                    .addNextIntentWithParentStack(
                        Intent(this, RatesActivity::class.java)
                            .putExtra("orderId", 0))
                    .startActivities();
            }
            "balance_withdrawal" -> {
                TaskStackBuilder.create(applicationContext)
                    .addNextIntentWithParentStack(
                        Intent(this, WalletActivity::class.java)
                            .putExtra("orderId", 0))
                    .startActivities();
            }


            else -> {
                // Notification types not listed above fall back to the stored start route, like
                // missing extras do.
                normalRoute()
                return
            }
        }

    }

    private fun normalRoute() {
        // The when covers the three EStartRoute values the route can return.
        when (UseCaseImpl().getStartRoute()) {
            EStartRoute.COMPANY_ROUTE -> goToCompanyPage()
            EStartRoute.PROVIDER_ROUTE -> goToProviderPage()
            EStartRoute.LOGIN_ROUTE -> loadCountriesAndGoLogin()
        }
    }

    private fun goToProviderPage() {
        // Only asks for fine location. The navigation itself happens in the two launcher
        // callbacks.
        requestPermissionLocationLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun loadCountriesAndGoLogin() {
        // getCountries is passed as withThreads, and the login screen is started in withMain.
        ParaNormalProcess.silentProcessActivity(
            baseActivity = this,
            withThreads = {
                UseCaseImpl().getCountries()
            },
            withMain = {
                startActivity(
                    Intent(this@SplashActivity, LoginActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                )
            }
        )
    }

    private fun goToCompanyPage() {
        // The company route opens its home screen directly, without the location step the provider
        // route needs.
        startActivity(
            Intent(this, CompanyHomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        )
    }
}
