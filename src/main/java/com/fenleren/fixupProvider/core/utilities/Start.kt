package com.fenleren.fixupProvider.core.utilities

import android.app.Activity
import com.fenleren.fixupProvider.core.extentions.launchActivity

inline fun <reified T : Activity> Activity.start(vararg pairs: Pair<String, Any?>) =
    launchActivity(T::class.java, pairs)
