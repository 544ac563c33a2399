/*
 * Collects a withdrawal request. The send button runs validateRequest, and only when every field
 * is filled does createRequest build the parameter map and submit it through UseCaseImpl inside
 * ParaNormalProcess. On success it shows a toast and leaves the screen.
 */
package com.fenleren.fixupProvider.mutualFeatures.withdraw

import android.os.Bundle
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import kotlinx.android.synthetic.main.activity_with_draw.*

class WithDrawActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(getString(R.string.withdraw_balance))

        clickers()

    }

    private fun clickers() {
        btnSendWithDraw.setOnClickListener {
            if (validateRequest()){
                createRequest()
            }
        }
    }

    private fun createRequest() {
        val map = hashMapOf<String,Any>()
        // The map keys are the request's field names, and the values come straight from the inputs
        // through the value extension.
        map["amount"] = tiePrice.value()
        map["beneficiary_name"] = tieUserName.value()
        map["bank_name"] = tieBankName.value()
        map["account_no"] = tieAccount.value()

        ParaNormalProcess.loadingProcessActivity(this, {
            UseCaseImpl().makeWithDrawRequest(map)
        })
            {
                toasting(R.string.success_process)
                onBackPressed()
            }
    }


    // Checks all four fields without stopping at the first failure, so every empty field shows its
    // error. Each failing field takes focus in turn, which leaves focus on the last one: empty
    // price and account end with focus on the account field.
    private fun validateRequest():Boolean{
        var returnedValue = true
        if (!ValidationLayer.validateEmpty(tilPrice,tiePrice)){
            tiePrice.requestFocus()
            returnedValue = false
        }
        if (!ValidationLayer.validateEmpty(tilUserName,tieUserName)){
            tieUserName.requestFocus()
            returnedValue = false
        }

        if (!ValidationLayer.validateEmpty(tilBankName,tieBankName)) {
            tieBankName.requestFocus()
            returnedValue = false
        }
        if (!ValidationLayer.validateEmpty(tilAccount,tieAccount)){
            tieAccount.requestFocus()
            returnedValue = false
        }

        return returnedValue
    }

    override fun layoutResource(): Int {
        return R.layout.activity_with_draw
    }
}
