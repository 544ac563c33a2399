/*
 * Lets the user change their password: a button press runs the three field checks in validate, and
 * only if they all pass does it hand ParaNormalProcess a block that calls changePassword with the
 * current and new password. The second block then shows a success toast and leaves the screen.
 */
package com.fenleren.fixupProvider.mutualFeatures.changePassword

import android.os.Bundle
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity() {
    override fun layoutResource(): Int {
        return R.layout.activity_change_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar(getString(R.string.edit_password))

        clickers()
    }

    private fun clickers() {
        btnChangePassword.setOnClickListener {
            // Nothing is sent unless validate returns true.
            if (validate()) {
                ParaNormalProcess.loadingProcessActivity(
                    this,
                    {
                        // Only the current and new password are sent; the retyped copy is used for
                        // validation alone.
                        UseCaseImpl().changePassword(tieCurrentPassword.value(),tiePassword.value())
                    }) {
                        toasting(R.string.success_process)

                        // Closes this screen after the success toast.
                        onBackPressed()
                    }
            }
        }
    }

    // There is no early return, so every check runs even after one fails. When several fail, the
    // last failing field's requestFocus call comes last.
    fun validate(): Boolean {
        var isValid = true

        if (!ValidationLayer.validateLength(tilCurrentPassword, tieCurrentPassword)) {
            tieCurrentPassword.requestFocus()
            isValid = false
        }
        if (!ValidationLayer.validateLength(tilPassword, tiePassword)) {
            tiePassword.requestFocus()
            isValid = false
        }

        // Compares the retyped field with the new password field.
        if (!ValidationLayer.validateMatch(tieRePassword,tiePassword, tilRePassword)) {
            tieRePassword.requestFocus()
            isValid = false
        }

        return isValid
    }
}
