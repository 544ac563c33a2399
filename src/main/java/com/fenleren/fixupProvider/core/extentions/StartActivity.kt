/*
 * Screen-launch helpers that all go through launchActivity. The reified versions take the class
 * from the type argument, Fragment.startActivity goes through its host activity, and openActivity
 * and gotTo take the class as a value. launchActivity copies extras by runtime type, adds flags,
 * then runs block last, so block can override any extra or flag set before it.
 */
package com.fenleren.fixupProvider.core.extentions

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * The one way every start helper below opens a screen. Extras may be String, Int, Boolean, Double
 * or Parcelable; anything else, null included, throws. PublishedApi so the inline helpers may call
 * it.
 */
@PublishedApi
internal fun Activity.launchActivity(
    className: Class<out Activity>,
    pairs: Array<out Pair<String, Any?>>,
    flags: Int? = null,
    block: Intent.() -> Unit = {}
) {
    val intent = Intent(this, className)
    for ((key, value) in pairs) {
        // Example: "id" to 5 goes in as an Int extra and "COUNTRY" to a CountryModel as a
        // Parcelable, while a Long or a null value reaches else and throws.
        when (value) {
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            else -> throw IllegalStateException("unDefined Type in Intent")
        }
    }
    flags?.let { intent.addFlags(it) }
    intent.block()
    startActivity(intent)
}

/**
 * Inline with reified T so that T::class.java is known. block is noinline because it is passed on
 * as a value.
 */
inline fun <reified T : Activity> Activity.startActivity(
    vararg pairs: Pair<String, Any?>,
    noinline block: Intent.() -> Unit = {}
) = launchActivity(T::class.java, pairs, block = block)

/**
 * requireActivity throws if the fragment is not attached to an activity.
 */
inline fun <reified T : Activity> Fragment.startActivity(vararg pairs: Pair<String, Any?>) =
    requireActivity().startActivity<T>(*pairs)

// Opens T as the only screen of a new task, so Back cannot return here.
inline fun <reified T : Activity> Activity.startActivityWithClearTop(vararg pairs: Pair<String, Any?>) =
    launchActivity(T::class.java, pairs, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

fun Activity.openActivity(className: Class<out Activity>, vararg pairs: Pair<String, Any?>) =
    launchActivity(className, pairs)

/**
 * With flag null no flags are added. A value such as FLAG_ACTIVITY_NEW_TASK is added as given.
 */
fun gotTo(activity: Activity, className: Class<out Activity>, vararg pairs: Pair<String, Any?>, flag: Int? = null) =
    activity.launchActivity(className, pairs, flag)
