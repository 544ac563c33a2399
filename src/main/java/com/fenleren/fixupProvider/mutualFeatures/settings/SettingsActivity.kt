/*
 * Shows a settings screen with an Arabic/English language choice and a notification switch.
 * onCreate reads the stored language once to check the matching radio button. The switch is
 * refreshed in every onResume, so it shows changes made in the system settings screen this
 * activity opens. Picking the other language asks for confirmation, saves it through UseCaseImpl
 * and restarts the app at SplashActivity.
 */
package com.fenleren.fixupProvider.mutualFeatures.settings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.dialogs.AppDialogs
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.mutualFeatures.splash.SplashActivity
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseActivity() {

    private lateinit var currentLanguage: String
    override fun layoutResource(): Int {
        return R.layout.activity_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(this, getString(R.string.more_setting))
        currentLanguage = UseCaseImpl().systemLanguage
        setUpView()
        clickers()
    }

    private fun setUpView() {
        // Only "ar" selects Arabic; any other stored value checks English.
        if (currentLanguage == "ar") {
            rbArabic.isChecked = true
            rbEnglish.isChecked = false
        } else {
            rbArabic.isChecked = false
            rbEnglish.isChecked = true
        }
    }

    override fun onResume() {
        super.onResume()
        swNotifications.isChecked = NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    private fun clickers() {
        viewControlNotification.setOnClickListener {
            val intent = Intent()

            when {
                // On API 26 and up, the target app is named with the platform's app-package extra.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                }
                // On API 21 to 25, the same action takes the package and uid under the older
                // app_package and app_uid keys.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", packageName)

                    intent.putExtra("app_uid", applicationInfo.uid)
                }
                else -> {
                    // Below API 21, the app's details screen opens instead, addressed by a
                    // package: URI.
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse("package:$packageName")

                }
            }
            startActivity(intent)
        }

        viewArabic.setOnClickListener {
            // Tapping the language already in use does nothing. currentLanguage is set only in
            // onCreate, so declining the dialog leaves it unchanged.
            if (currentLanguage != "ar")
                changeLanguage("ar")
        }

        viewEnglish.setOnClickListener {
            if (currentLanguage != "en")
                changeLanguage("en")
        }
    }

    private fun changeLanguage(language: String) {
        AppDialogs.yesOrNoDialog(this, getString(R.string.confirm_change_language)) {
            // Runs as the dialog's action. The language is saved before the restart is started.
            UseCaseImpl().systemLanguage = language
            // Restart from the splash screen in a fresh task so the new language applies
            val intent = Intent(this, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }
}
