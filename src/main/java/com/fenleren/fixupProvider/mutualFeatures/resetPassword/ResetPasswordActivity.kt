/*
 * Lets a user set a new password for the phone number and country passed in by the launching
 * screen. onCreate reads both extras and wires the reset button. A click runs validate and, only
 * if it passes, resetPassword. resetPassword hands the reset call to
 * ParaNormalProcess.loadingProcessActivity as its background job. Its finishing step shows the
 * success toast and restarts at SplashActivity.
 */
package com.fenleren.fixupProvider.mutualFeatures.resetPassword

import android.content.Intent
import android.os.Bundle
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.CountryModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import com.fenleren.fixupProvider.mutualFeatures.splash.SplashActivity
import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPasswordActivity : BaseActivity() {
    // Defaults to an empty string, but onCreate overwrites it with the Phone extra, which may be
    // null.
    private var phone: String? = ""
    private lateinit var selectedCountry: CountryModel

    override fun layoutResource(): Int {
        return R.layout.activity_reset_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(this, getString(R.string.reset_password))
        attachContextToLoadingDialog(this)
        // Both extras must be present: resetPassword dereferences phone with !!, and
        // selectedCountry is lateinit.
        phone = intent.getStringExtra("Phone")
        selectedCountry = intent.getParcelableExtra("COUNTRY")
        clickers()

    }


    private fun clickers() {
        btnReset.setOnClickListener {
            if (validate())
                resetPassword()
        }
    }

    private fun resetPassword() {
        // The request sends the selected country's code, the phone and the typed password.
        // tieRePassword is never sent; it is used only by validate.
        ParaNormalProcess.loadingProcessActivity(this,
            inBackgroundJob = {
                UseCaseImpl().resetPassword(selectedCountry.countryCode, phone!!, tiePassword.value())
            },
            onFinished = {
                toasting(this, R.string.success_process)
                // Restart from the splash screen in a fresh task
                val intent = Intent(this, SplashActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            })
    }

    //region validation
    private fun validate(): Boolean {
        // Both checks always run rather than stopping at the first failure. If both fail, cond is
        // false and focus ends on tilRePassword, because that focus is requested last.
        var cond = true
        if (!ValidationLayer.validateLength(tilPassword, tiePassword)) {
            tiePassword.requestFocus()
            cond = false
        }
        if (!ValidationLayer.validateMatch(tieRePassword, tiePassword, tilRePassword)) {
            tilRePassword.requestFocus()
            cond = false
        }
        return cond
    }
    //endregion
}
