/*
 * Verifies an SMS code that the user types for the phone number and country passed in the intent,
 * then moves on according to the "from" extra that says which flow opened the screen. Registration
 * and phone change share one resend request, while forget-password has its own. The confirm button
 * sends the code through the use case that matches the flow. Every request goes through
 * loadingProcessActivity, which runs the use case as a background job and takes an onFinished
 * step. A circular countdown hides the resend link until it ends, and each resend starts it again.
 */
package com.fenleren.fixupProvider.mutualFeatures.confirmPhone

import android.content.Intent
import android.os.Bundle
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.CountryModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.gotTo
import com.fenleren.fixupProvider.core.extentions.invisible
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.extentions.visible
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess.loadingProcessActivity
import com.fenleren.fixupProvider.core.presentationEnums.NavPhonePage
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import com.fenleren.fixupProvider.mutualFeatures.register.RegisterActivity
import com.fenleren.fixupProvider.mutualFeatures.resetPassword.ResetPasswordActivity
import com.fenleren.fixupProvider.mutualFeatures.splash.SplashActivity
import douglasspgyn.com.github.circularcountdown.listener.CircularListener
import kotlinx.android.synthetic.main.activity_confirm_phone.*

class ConfirmPhoneActivity : BaseActivity() {

    override fun layoutResource(): Int {
        return R.layout.activity_confirm_phone
    }


    // When this is null, a resend tap throws IllegalStateException, but a confirm tap silently
    // falls back to the forget-password flow.
    private var from: NavPhonePage? = null
    private lateinit var selectedCountry: CountryModel
    // Force-unwrapped with !! inside every background job, so a missing "Phone" extra fails only
    // when a request is made, not when the screen opens.
    private  var phone: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(this, getString(R.string.confirm_phone))
        attachContextToLoadingDialog(this)
        from = intent.getParcelableExtra("from")
        phone = intent.getStringExtra("Phone")
        // The lateinit must be set before any click, because every request reads countryCode from
        // it and the next screen receives it again as "COUNTRY".
        selectedCountry = intent.getParcelableExtra("COUNTRY")
        clickers()
        initCounter()
    }

    // Runs on creation and again after each resend. It shows the waiting view and hides the resend
    // link until the countdown's onFinish swaps them back.
    private fun initCounter() {
        viewResend.visible()
        tvResendCode.invisible()

        circularCountdown
            .create(0, 60, 0)
            .listener(object : CircularListener {
                override fun onFinish(newCycle: Boolean, cycleCount: Int) {
                    viewResend.invisible()
                    tvResendCode.visible()
                }

                override fun onTick(progress: Int) {

                }
            })
            .start()
    }

    // Both listeners branch on the same "from" value, so a new NavPhonePage entry needs a case in
    // both when blocks.
    private fun clickers() {
        tvResendCode.setOnClickListener {
            from?.let { pageFrom ->
                when (pageFrom) {
                    NavPhonePage.REGISTER -> resendSms()
                    NavPhonePage.FORGET_PASSWORD -> resendSmsForForgetPassword()
                    NavPhonePage.CHANGE_PHONE -> resendSms()
                }
            } ?: throw IllegalStateException("From where is Not defined")
        }

        btnConfirm.setOnClickListener {
            if (validate()) {
                from?.let {
                    when (it) {
                        NavPhonePage.REGISTER -> confirmCodeForRegister()
                        NavPhonePage.FORGET_PASSWORD -> confirmCodeForForgetPassword()
                        NavPhonePage.CHANGE_PHONE -> changePhone()
                    }
                } ?: confirmCodeForForgetPassword()
            }
        }
    }

    // Only checks that the code field is not empty, through ValidationLayer with its layout and
    // input. On failure it moves focus to the code field so the user can fix it.
    private fun validate(): Boolean {
        var pass = true
        if (!ValidationLayer.validateEmpty(tilCode, tieCode)) {
            tieCode.requestFocus()
            pass = false
        }
        return pass
    }

    // Checks the code with checkSmsCode, then opens RegisterActivity with the same country and
    // phone extras so registration keeps the verified number.
    private fun confirmCodeForRegister() {
        val code = tieCode.value()

        loadingProcessActivity(
            context = this,
            inBackgroundJob = {
                UseCaseImpl().checkSmsCode(
                    selectedCountry.countryCode, phone!!, code
                )
            },
            onFinished = {
                gotTo(
                    this, RegisterActivity::class.java,
                    "COUNTRY" to selectedCountry, "Phone" to phone
                )
            })
    }

    // Calls checkPhone again for the same country and phone. Registration and phone change both
    // use this path.
    private fun resendSms() {
        loadingProcessActivity(
            context = this,
            inBackgroundJob = {
                UseCaseImpl().checkPhone(selectedCountry.countryCode, phone!!)
            },
            // A new code was sent: wait again before the next one may be asked for.
            onFinished = {
                initCounter()
            })
    }


    // Forget Password Flow
    private fun confirmCodeForForgetPassword() {
        val code = tieCode.value()
        loadingProcessActivity(
            context = this,
            inBackgroundJob = {
                UseCaseImpl().checkResetCode(
                    selectedCountry.countryCode, phone!!, code
                )
            },
            onFinished = {
                gotTo(
                    this, ResetPasswordActivity::class.java,
                    "COUNTRY" to selectedCountry, "Phone" to phone
                )
            })
    }


    // Asks for a new reset code by repeating the forgetPassword request, then restarts the
    // countdown just like resendSms.
    private fun resendSmsForForgetPassword() {

        loadingProcessActivity(context = this, inBackgroundJob = {
            UseCaseImpl().forgetPassword(selectedCountry.countryCode, phone!!)
        }, onFinished = {
            initCounter()
        })

    }

    // Sends the code with the new number to changePhone. On finish it shows a success toast before
    // leaving.
    private fun changePhone() {
        val code = tieCode.value()
        loadingProcessActivity(
            context = this,
            inBackgroundJob = {
                UseCaseImpl().changePhone(
                    selectedCountry.countryCode, phone!!, code
                )
            },
            onFinished = {
                toasting(this, R.string.success_process)
                // restart from the splash screen in a fresh task
                gotTo(
                    this, SplashActivity::class.java,
                    flag = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
            })
    }

}
