/*
 * The base of every screen. It applies the saved language before the screen is created and
 * inflates the layout in onCreate. It also owns a loading dialog that is built on first need,
 * shown and hidden by the screen's own calls, and dismissed in onDestroy. Subclasses supply only
 * the layout and call show and hide around their work.
 */
package com.fenleren.fixupProvider.core.base

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Every screen sets its content from layoutResource(). Work goes to scopeIO and comes back on
 * scopeMain; the loading dialog is the one ParaNormalProcess shows while a loader runs.
 */
abstract class BaseActivity : AppCompatActivity() {

    val scopeIO = CoroutineScope(Dispatchers.IO)
    val scopeMain = CoroutineScope(Dispatchers.Main)
    private var loadingDialog: AlertDialog? = null

    abstract fun layoutResource(): Int

    // Screens follow the language chosen in settings; SettingsActivity restarts the task after a change.
    override fun attachBaseContext(newBase: Context) {
        val configuration = Configuration(newBase.resources.configuration)
        // UseCaseImpl is created here just to read the stored language. attachBaseContext runs
        // before onCreate, so Domain must already hold the application.
        configuration.setLocale(Locale(UseCaseImpl().systemLanguage))
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // layoutResource() is called during super-class onCreate, so it must not depend on fields
        // a subclass sets later in its own onCreate.
        setContentView(layoutResource())
    }

    /**
     * Builds a non-cancelable dialog on that activity's window. Back cannot close it, so every
     * show needs a matching hideLoadingDialog. Calling this again replaces the held dialog.
     */
    fun attachContextToLoadingDialog(activity: Activity) {
        loadingDialog = AlertDialog.Builder(activity)
            .setView(R.layout.dialog_loading)
            .setCancelable(false)
            .create()
    }

    fun showLoadingDialog() {
        // Screens that never attached a context get the dialog on themselves.
        if (loadingDialog == null) attachContextToLoadingDialog(this)
        loadingDialog?.show()
    }

    fun hideLoadingDialog() {
        // Does nothing when no dialog was ever built.
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        // A dialog left showing would leak this window; a later hide is then a no-op.
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
