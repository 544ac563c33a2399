/*
 * Drives the login screen: it fills a default country code, wires each tappable view to
 * navigation, and runs a login only after the form passes validation. init and the country picker
 * both write selectedCountry, which performLogin later reads together with the phone and password
 * fields. The login call runs in a background job, and its result decides the next screen. A
 * result with a jwt leads to SplashActivity, while a result without one is routed by its type to a
 * registration screen.
 */
package com.fenleren.fixupProvider.mutualFeatures.login

import android.os.Bundle
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.CountryModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.registerCompanyInfo.RegisterCompanyInfoActivity
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setWhiteActivity
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.extentions.startActivityWithClearTop
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.paranormal.Processing
import com.fenleren.fixupProvider.core.presentationEnums.NavPhonePage
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import com.fenleren.fixupProvider.mutualFeatures.sendSms.SendSmsActivity
import com.fenleren.fixupProvider.mutualFeatures.splash.SplashActivity
import com.fenleren.fixupProvider.providerFeatures.registerProviderSections.RegisterProviderSectionsActivity
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    // performLogin reads this, so it must be assigned, either by init or by the country picker,
    // before a login starts.
    private lateinit var selectedCountry: CountryModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWhiteActivity()
        attachContextToLoadingDialog(this)

        init()

        clickers()
    }

    private fun init() {
        // The first loaded country becomes the default. A null or empty list leaves the code field
        // blank and selectedCountry unassigned.
        UseCaseImpl().loadCountries()?.firstOrNull()?.let {
            tieCountryCode.setText(it.countryCode)
            selectedCountry = it
        }
    }

    private fun clickers() {
        tvForgetPassword.setOnClickListener {
            // The "from" extra tells SendSmsActivity which flow it serves, here the forgotten
            // password flow.
            startActivity<SendSmsActivity>(
                "from" to NavPhonePage.FORGET_PASSWORD
            )
        }
        viewRegister.setOnClickListener {
            startActivity<SendSmsActivity>(
                "from" to NavPhonePage.REGISTER
            )
        }

        tvLoginAsVisitor.setOnClickListener {
            // Clears the back stack so the login screen cannot be returned to.
            startActivityWithClearTop<SplashActivity>()
        }

        btnLogin.setOnClickListener {

            // performLogin runs only when all three field checks pass.
            if (validate()) {
                performLogin()
            }
        }

        tieCountryCode.setOnClickListener {
            Processing.selectingCountry(
                this
            ) {
                // The picker callback keeps the stored model and the visible code in step.
                selectedCountry = it
                tieCountryCode.setText(it.countryCode)
            }
        }
    }

    private fun performLogin() {
        // The login request runs inside inBackgroundJob, and its result, possibly null, is passed
        // to onFinished.
        ParaNormalProcess.loadingProcessActivity(
            this,
            inBackgroundJob = {
                UseCaseImpl().login(
                    selectedCountry.countryCode,
                    tiePhone.value(),
                    tiePassword.value()
                )
            },
            onFinished = { userModel ->
                userModel?.let {
                    // A user with a null or empty jwt is routed by type, passing providerId as
                    // relatedUserId. Any type other than "provider" or "company" causes no
                    // navigation, and a null userModel does nothing.
                    if (it.jwt.isNullOrEmpty()) {
                        when (it.type) {
                            "provider" ->
                                startActivityWithClearTop<RegisterProviderSectionsActivity>(
                                    "relatedUserId" to it.providerId
                                )

                            "company" ->
                                startActivityWithClearTop<RegisterCompanyInfoActivity>(
                                    "relatedUserId" to it.providerId
                                )
                        }
                    } else {
                        startActivityWithClearTop<SplashActivity>()
                    }
                }
            }
        )
    }


    private fun validate(): Boolean {

        // Every check runs even after an earlier one fails, so each bad field shows its error. The
        // last failing field keeps focus, so an empty phone plus a failing password leaves focus
        // on the password.
        var isValid = true

        if (!ValidationLayer.validateEmpty(
                tilCountryCode,
                tieCountryCode
            )
        ) {
            tieCountryCode.requestFocus()
            isValid = false
        }

        if (!ValidationLayer.validatePhone(
                tilPhone,
                tiePhone
            )
        ) {
            tiePhone.requestFocus()
            isValid = false
        }

        if (!ValidationLayer.validateLength(
                tilPassword,
                tiePassword
            )
        ) {
            tiePassword.requestFocus()
            isValid = false
        }

        return isValid
    }

    // Supplies BaseActivity with the layout that holds the views used above.
    override fun layoutResource(): Int = R.layout.activity_login
}
