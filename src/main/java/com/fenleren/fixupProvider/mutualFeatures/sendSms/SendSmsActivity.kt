/*
 * Collects a country code and phone number, validates them, then runs one of three use-case
 * requests and opens ConfirmPhoneActivity. The request is chosen by the NavPhonePage passed as the
 * "from" extra. onCreate reads that extra and sets the toolbar and info text, init preselects a
 * country, and clickers wires the picker and the confirm button. The click handlers later read the
 * from and selectedCountry fields set during setup.
 */
package com.fenleren.fixupProvider.mutualFeatures.sendSms

import android.os.Bundle
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.CountryModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.openActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.paranormal.Processing
import com.fenleren.fixupProvider.core.presentationEnums.NavPhonePage
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import com.fenleren.fixupProvider.mutualFeatures.confirmPhone.ConfirmPhoneActivity
import kotlinx.android.synthetic.main.activity_send_sms.*

class SendSmsActivity : BaseActivity() {

    private var from: NavPhonePage? = null
    // Must be set by init or by the picker before any process method reads it.
    private lateinit var selectedCountry: CountryModel
    override fun layoutResource(): Int = R.layout.activity_send_sms
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachContextToLoadingDialog(this)

        from = intent.getParcelableExtra("from")
        // An intent without the "from" extra throws here, so every caller must supply it.
        when (from ?: throw IllegalStateException("NULL ON ENUM")) {
            NavPhonePage.FORGET_PASSWORD -> {
                setToolbar(getString(R.string.forget_password))
                tvInfo.text = getString(R.string.forget_password_info)
            }
            NavPhonePage.REGISTER -> {
                setToolbar(getString(R.string.phone_number))
                tvInfo.text = getString(R.string.forget_register_info)
            }
            NavPhonePage.CHANGE_PHONE -> {
                setToolbar(getString(R.string.change_phone))
                tvInfo.text = getString(R.string.change_phone_info)
            }
        }
        init()
        clickers()
    }

    private fun init() {
        // Takes the first loaded country as the default; if the list is null or empty, the field
        // text stays blank and the country-code empty check fails on confirm.
        UseCaseImpl().loadCountries()?.firstOrNull()?.let {
            tieCountryCode.setText(it.countryCode)
            selectedCountry = it
        }
    }

    private fun clickers() {
        tieCountryCode.setOnClickListener {
            // The callback updates both the model and the shown code, so the value sent to the
            // server matches what the user sees.
            Processing.selectingCountry(this) {
                selectedCountry = it
                tieCountryCode.setText(it.countryCode)
            }
        }
        btnConfirm.setOnClickListener {
            if (validate()) {
                // Repeats the onCreate dispatch so the same enum decides which request is sent.
                when (from ?: throw IllegalStateException("NULL ON ENUM")) {
                    NavPhonePage.FORGET_PASSWORD -> {
                        processForgetPassword()
                    }
                    NavPhonePage.REGISTER -> {
                        processRegister()
                    }
                    NavPhonePage.CHANGE_PHONE -> {
                        processChangePhone()
                    }
                }

            }
        }
    }

    private fun processChangePhone() {
        // The request goes in the first lambda and navigation in the trailing one. The "from",
        // "Phone" and "COUNTRY" extras match those of the other two process methods, so
        // ConfirmPhoneActivity gets the same keys for every flow.
        ParaNormalProcess.loadingProcessActivity(this, {
            UseCaseImpl().smsForChangePhone(selectedCountry.countryCode, tiePhone.value())
        }) {
            openActivity(
                className = ConfirmPhoneActivity::class.java,
                "from" to from,
                "Phone" to tiePhone.value(),
                "COUNTRY" to selectedCountry
            )
        }
    }

    private fun processForgetPassword() {
        ParaNormalProcess.loadingProcessActivity(this, {
            UseCaseImpl().forgetPassword(selectedCountry.countryCode, tiePhone.value())
        }) {
            openActivity(
                className = ConfirmPhoneActivity::class.java,
                "from" to from,
                "Phone" to tiePhone.value(),
                "COUNTRY" to selectedCountry
            )
        }
    }


    // Both checks always run, so each failing field shows its own error; when both fail, focus
    // ends on the phone field because it is requested last.
    private fun validate(): Boolean {
        var valid = true
        if (!ValidationLayer.validateEmpty(tilCountryCode, tieCountryCode)) {
            tieCountryCode.requestFocus()
            valid = false
        }
        if (!ValidationLayer.validatePhone(tilPhone, tiePhone)) {
            tiePhone.requestFocus()
            valid = false
        }
        return valid
    }


    // The registration flow calls checkPhone rather than an SMS-specific request, then forwards
    // the same extras as the other flows.
    private fun processRegister() {
        ParaNormalProcess.loadingProcessActivity(this, {
            UseCaseImpl().checkPhone(selectedCountry.countryCode, tiePhone.value())
        }) {
            openActivity(
                className = ConfirmPhoneActivity::class.java,
                "from" to from,
                "Phone" to tiePhone.value(),
                "COUNTRY" to selectedCountry
            )
        }
    }
}
