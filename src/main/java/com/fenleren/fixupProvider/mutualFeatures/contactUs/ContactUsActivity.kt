/*
 * Collects a contact-us form with name, country code, phone, email and message, validates it and
 * submits it through the use-case layer. The confirm button runs validate and then performRequest.
 * The country field opens a picker instead of taking typed text. The chosen country is the only
 * state that the picker callback and performRequest share.
 */
package com.fenleren.fixupProvider.mutualFeatures.contactUs

import android.os.Bundle
import com.fenleren.entities.models.CountryModel
import com.fenleren.fixupProvider.R
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.paranormal.Processing
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import kotlinx.android.synthetic.main.activity_contact_us.*

class ContactUsActivity : BaseActivity() {
    // Only the picker callback sets this, so it stays null until a country is chosen.
    private var selectedCountry : CountryModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(this,getString(R.string.more_contactus))
        btnConfirm.setOnClickListener {
            if (validate()){
                performRequest()
            }
        }
        tieCountryCode.setOnClickListener {
            // The callback keeps the whole model for the request but shows only its country code
            // in the field.
            Processing.selectingCountry(this, callback = {
                selectedCountry = it
                tieCountryCode.setText(it.countryCode)
            })
        }
    }

    private fun performRequest() {
        val map = HashMap<String, Any>()
        map["name"] = tieFullName.value()
        map["phone"] = tiePhone.value()
        // Falls back to an empty string when no country was picked.
        map["country_code"] = selectedCountry?.countryCode ?: ""
        map["email"] = tieMail.value()
        map["message"] = tieMsg.value()

        // The lambda sends the map through the use case, and onFinished shows a success toast and
        // leaves the screen.
        ParaNormalProcess.loadingProcessActivity(this, {
            UseCaseImpl().contactUs(map)
        }, onFinished = {
            toasting(this, R.string.success_process)
            onBackPressed()
        })

    }

    private fun validate(): Boolean{
        // Every check runs even after one fails, so all bad fields are marked at once, and the
        // last failing field requests focus last.
        var valid = true
        if (!ValidationLayer.validateEmpty(tilFullName, tieFullName)){
            tieFullName.requestFocus()
            valid = false
        }
        if (!ValidationLayer.validateEmpty(tilCountryCode, tieCountryCode)){
            tieCountryCode.requestFocus()
            valid = false
        }
        if (!ValidationLayer.validatePhone(tilPhone, tiePhone)){
            tiePhone.requestFocus()
            valid = false
        }
        if (!ValidationLayer.validateEmail(tilMail, tieMail)){
            tieMail.requestFocus()
            valid = false
        }
        if (!ValidationLayer.validateEmpty(tilMsg, tieMsg)){
            tieMsg.requestFocus()
            valid = false
        }
        return valid
    }

    override fun layoutResource() = R.layout.activity_contact_us
}
