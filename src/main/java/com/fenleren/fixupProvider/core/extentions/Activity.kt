/*
 * Window and toolbar helpers for activities. setToolbar needs layout_toolbar in the content view,
 * so it must come after setContentView. The status-bar helpers change window flags and
 * systemUiVisibility, and the later call's visibility value wins.
 */
package com.fenleren.fixupProvider.core.extentions

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.fenleren.fixupProvider.R

/**
 * Makes the included layout_toolbar the action bar: its own title view shows title, and the back
 * arrow closes the screen.
 */
fun AppCompatActivity.setToolbar(title: String) {
    // Null here if the content lacks the toolbar include, and the listener call below then throws.
    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)
    // Hides the action bar's own title so that only tvToolbarTitle shows text.
    supportActionBar?.setDisplayShowTitleEnabled(false)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    toolbar.setNavigationOnClickListener { finish() }
    findViewById<TextView>(R.id.tvToolbarTitle).text = title
}

// For screens whose header image runs to the top edge.
fun Activity.hideStatusBar() {
    // FLAG_FULLSCREEN stays on for the life of this window; none of these helpers clears it.
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun Activity.hideStatusBarWithWhite() {
    hideStatusBar()
    window.decorView.setBackgroundColor(Color.WHITE)
}

// A white status bar with dark icons, matching a white screen.
fun Activity.setWhiteActivity() {
    window.statusBarColor = Color.WHITE
    // Assigns rather than adds, so any other systemUiVisibility flags are cleared.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

/**
 * transparent lets the screen's header show through the status bar, and clearing it restores the
 * theme's bar; darkIcons suits a light header.
 */
fun Activity.transparentStatusBar(transparent: Boolean, darkIcons: Boolean) {
    if (transparent) window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    else window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // Assigns rather than adds: darkIcons false sets 0, which also wipes any visibility flags set
    // earlier, such as those from setWhiteActivity.
    window.decorView.systemUiVisibility = if (darkIcons) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
}
