/*
 * Registration screen that reads a phone number and country from the launching intent, prefills
 * them, and lets the user pick a city and account type through dialogs. On confirm it validates
 * the whole form, then runs the register use case under a loading process. The returned type
 * chooses the next setup screen. onCreate must read the extras before iniIt and the click
 * handlers, because they all read selectedCountry and phone.
 */
package com.fenleren.fixupProvider.mutualFeatures.register

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.core.KeyValueModel
import com.fenleren.entities.models.CountryModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.registerCompanyInfo.RegisterCompanyInfoActivity
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.paranormal.Processing
import com.fenleren.fixupProvider.core.presentationEnums.DefaultValues
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import com.fenleren.fixupProvider.mutualFeatures.pages.PagesActivity
import com.fenleren.fixupProvider.providerFeatures.registerProviderSections.RegisterProviderSectionsActivity
import com.fenleren.fixupProvider.suFeatures.dialogSingle.OnSingleDialogSelected
import com.fenleren.fixupProvider.suFeatures.dialogSingle.SingleChoiceDialog
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity() {
    // Stays -1 until the city picker callback sets it; validation checks the city text field, not
    // this id.
    var selectedCityId = -1
    // Holds the value of the chosen KeyValueModel, while the field displays its word.
    var selectedAccountType = ""
    override fun layoutResource(): Int = R.layout.activity_register
    // Set only in onCreate from the "COUNTRY" extra; the !! there throws if that extra is absent.
    private lateinit var selectedCountry: CountryModel
    private var phone: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(this, getString(R.string.register_new_account))
        // Read before iniIt, which copies it into tiePhone; performRegister later sends this same
        // value, not the field text.
        phone = intent.getStringExtra("Phone")
        selectedCountry = intent.getParcelableExtra<CountryModel>("COUNTRY")!!
        iniIt()
        clickers()
    }

    private fun iniIt() {
        tieCountryCode.setText(selectedCountry.countryCode)
        tiePhone.setText(phone)

    }

    private fun clickers() {
        tvTerms.setOnClickListener {
            // One pair supplies both the extra key and its value, so the log line and the extra
            // always match.
            val pair = "my_type" to 1
            Log.e("STARTAC", " ${pair.first}  ${pair.second}")
            val intent = Intent(this, PagesActivity::class.java)
            intent.putExtra(pair.first, pair.second)
            startActivity(intent)
        }

        btnConfirmCompany.setOnClickListener {
            if (validateRequest())
                performRegister()
        }

        tieCity.setOnClickListener {
            // Cities are listed for the selected country's id; the callback keeps the id for the
            // request and shows the name.
            Processing.selectingCity(this, selectedCountry.id) {
                selectedCityId = it.id
                tieCity.setText(it.name)
            }
        }

        tieAccountType.setOnClickListener {
            SingleChoiceDialog(this, getString(R.string.select_account_type), DefaultValues.accountTypeList, object : OnSingleDialogSelected<KeyValueModel> {
                override fun onSelected(value: KeyValueModel) {
                    tieAccountType.setText(value.word)
                    selectedAccountType = value.value
                }
            })
        }
    }

    // Runs every check instead of stopping at the first failure, so all invalid fields show their
    // errors at once. Each failure requests focus, so the last failing field ends up focused. The
    // terms checkbox has no field and only shows a toast.
    private fun validateRequest(): Boolean {
        var result = true
        if (!ValidationLayer.validateEmpty(tilFullName, tieFullName)) {
            result = false
            tieFullName.requestFocus()
        }
        if (!ValidationLayer.validateEmail(tilMail, tieMail)) {
            result = false
            tieMail.requestFocus()
        }

        if (!ValidationLayer.validateEmpty(tilCity, tieCity)) {
            result = false
            tieCity.requestFocus()
        }

        if (!ValidationLayer.validateLength(tilPassword, tiePassword)) {
            result = false
            tiePassword.requestFocus()
        }

        if (!ValidationLayer.validateMatch(tieRePassword, tiePassword, tilRePassword)) {
            result = false
            tilRePassword.requestFocus()
        }

        if (!ValidationLayer.validateEmpty(tilAccountType, tieAccountType)) {
            result = false
            tieAccountType.requestFocus()
        }

        if (!cbTerms.isChecked) {
            toasting(this, R.string.should_accept_terms)
            result = false

        }
        return result
    }

    private fun performRegister() {
        // The use case runs under the loading process, and the trailing lambda receives its
        // possibly null result; a null result does nothing.
        ParaNormalProcess.loadingProcessActivity(this,
                { UseCaseImpl().register(tieFullName.value(), tieMail.value(), phone!!, selectedCountry.countryCode, "address", selectedCityId, selectedAccountType, tiePassword.value()) }) {
            it?.let {
                // "company" opens RegisterCompanyInfoActivity and "provider" opens
                // RegisterProviderSectionsActivity, each passing providerId as relatedUserId. Any
                // other type leaves the user on this screen.
                when (it.type) {
                    "company" -> {
                        val intent = Intent(this, RegisterCompanyInfoActivity::class.java)
                        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return
                        // to the registration form.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        intent.putExtra("relatedUserId", it.providerId)
                        startActivity(intent)
                    }
                    "provider" -> {
                        val intent = Intent(this, RegisterProviderSectionsActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        intent.putExtra("relatedUserId", it.providerId)
                        startActivity(intent)
                    }
                }
            }
        }
    }
}
