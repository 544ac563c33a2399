/*
 * Shows a success page whose OK button and back press both lead to the same exit, which restarts
 * SplashActivity as the root of a fresh task.
 */
package com.fenleren.fixupProvider.mutualFeatures.successPage

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.mutualFeatures.splash.SplashActivity
import kotlinx.android.synthetic.main.activity_success_page.*

class SuccessPageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        btnOk.setOnClickListener {
            performAction()
        }
    }

    override fun layoutResource(): Int = R.layout.activity_success_page
    // Back does not simply finish this page. It goes through the same restart as the OK button.
    override fun onBackPressed() {
        performAction()
    }

    private fun performAction(){
        val intent = Intent(this, SplashActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
        // pressing back from the splash cannot return here or to earlier screens.
        intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }
}
