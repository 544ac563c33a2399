/*
 * Plain-function forms of the view and activity helpers. Each forwards to its extension, except
 * the File overload of loadServerImage, which has no extension form. Both forms behave the same,
 * so a caller can use either.
 */
package com.fenleren.fixupProvider.core.extentions

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import java.io.File

/*
 * The helpers again, taking the receiver as the first argument, for the screens that call them
 * that way. They live apart from the extension forms because both compile to the same JVM
 * signature.
 */

fun setToolbar(activity: AppCompatActivity, title: String) = activity.setToolbar(title)

fun toasting(context: Context, @StringRes res: Int) = context.toasting(res)

fun gone(view: View) = view.gone()

fun visible(view: View) = view.visible()

fun hideStatusBar(activity: Activity) = activity.hideStatusBar()

fun loadServerImage(view: ImageView, url: String?) = view.loadServerImage(url)

/**
 * Glide decodes the local file off the main thread, and the request is tied to the view's
 * lifecycle.
 */
fun loadServerImage(view: ImageView, file: File) {
    Glide.with(view).load(file).into(view)
}

fun toAddress(latLng: LatLng, context: Context): String? = latLng.toAddress(context)
