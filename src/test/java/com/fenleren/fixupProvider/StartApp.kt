/*
 * Launches the launcher activity, then the intent it starts, and inspects that second screen:
 * shown texts printed depth-first, decor view drawn to a PNG.
 */
package com.fenleren.fixupProvider

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: Robolectric, as the app's host, creates MyApplication and the launcher
 * activity named by the manifest; the run follows the app until its first screen settles, then prints
 * that screen and saves a screenshot. Not part of the test suite (its name matches no test pattern).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        var screen: Activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        screen = launch(nextStarted())
        settle(1000)
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            // isShown requires every ancestor visible too, so texts under a hidden parent are
            // skipped, as are blank ones.
            if (v.isShown && v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        val root = screen.window.decorView
        collect(root)
        println("Screen reached: ${screen.javaClass.simpleName}")
        println("Visible texts: ${texts.joinToString(" | ")}")
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory; opening the stream fails if the target folder does
        // not exist.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start-screen.png")
    }
}
