/*
 * Shows a profile menu whose edit options depend on the account type, and handles logging out.
 * onCreate reads the account type from the launching intent's "USER_TYPE" extra, then sets the
 * label for the edit-info row. It then wires the click listeners, which read that same field
 * later. Logging out passes a logOut call and a follow-up block to ParaNormalProcess; the
 * follow-up block clears user data and restarts the app at the splash screen.
 */
package com.fenleren.fixupProvider.mutualFeatures.profile

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.registerCompanyInfo.RegisterCompanyInfoActivity
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.presentationEnums.NavPhonePage
import com.fenleren.fixupProvider.mutualFeatures.changePassword.ChangePasswordActivity
import com.fenleren.fixupProvider.mutualFeatures.editProfile.EditProfileActivity
import com.fenleren.fixupProvider.mutualFeatures.sendSms.SendSmsActivity
import com.fenleren.fixupProvider.mutualFeatures.splash.SplashActivity
import com.fenleren.fixupProvider.providerFeatures.registerProviderSections.RegisterProviderSectionsActivity

class ProfileActivity : BaseActivity() {
    /**
     * A value of 1 selects the company paths, and any other value selects the provider-sections
     * paths. If the intent has no "USER_TYPE" extra, it falls back to 1.
     */
    private var accountType: Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountType = intent.getIntExtra("USER_TYPE", 1)
        this.setToolbar(getString(R.string.more_profile))
        if (accountType == 1) {
            findViewById<TextView>(R.id.tvEditInfo).setText(R.string.edit_company_info)
        } else {
            findViewById<TextView>(R.id.tvEditInfo).setText(R.string.services)
        }
        clickers()
    }

    override fun layoutResource(): Int {
        return R.layout.activity_profile
    }

    private fun clickers() {
        findViewById<LinearLayout>(R.id.viewEditProfile).setOnClickListener {
            val intent = Intent(this@ProfileActivity, EditProfileActivity::class.java)
            Log.e("STARTAC", " USER_TYPE  $accountType")
            // Passes the same account type on, so the edit screen gets the value this screen
            // resolved, including the default of 1.
            intent.putExtra("USER_TYPE", accountType)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.viewEditInfo).setOnClickListener {
            // Uses the same split as the label set in onCreate, so the label always matches the
            // destination. For example, USER_TYPE 2 shows "services" and opens
            // RegisterProviderSectionsActivity with isEditThisPage set to true.
            if (accountType == 1) {
                val intent = Intent(this@ProfileActivity, RegisterCompanyInfoActivity::class.java)
                Log.e("STARTAC", " isEditThisPage  true")
                intent.putExtra("isEditThisPage", true)
                startActivity(intent)
            }else{
                val intent = Intent(this@ProfileActivity, RegisterProviderSectionsActivity::class.java)
                Log.e("STARTAC", " isEditThisPage  true")
                intent.putExtra("isEditThisPage", true)
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.viewEditPhone).setOnClickListener {
            val intent = Intent(this@ProfileActivity, SendSmsActivity::class.java)
            Log.e("STARTAC", " from  ${NavPhonePage.CHANGE_PHONE}")
            // The cast to Parcelable picks the putExtra(String, Parcelable) overload, so the
            // receiver must read "from" back as a Parcelable.
            intent.putExtra("from", NavPhonePage.CHANGE_PHONE as Parcelable)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.viewEditPassword).setOnClickListener {
            startActivity(Intent(this@ProfileActivity, ChangePasswordActivity::class.java))
        }

        findViewById<LinearLayout>(R.id.viewLogOut).setOnClickListener {
            performLogOut()
        }
    }

    private fun performLogOut() {
        ParaNormalProcess.loadingProcessActivity(this@ProfileActivity, {
            UseCaseImpl().logOut()
        }) {
            // Runs in the second, trailing lambda, after the logOut block, and clears local user
            // data before the splash screen starts.
            UseCaseImpl().clearUserData()
            val intent = Intent(this, SplashActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes every existing activity in the task,
            // including this one, so Back cannot return to the profile after logout.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }
}
