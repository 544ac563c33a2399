/*
 * Gives the app's Robolectric tests a shared base: a runner that keeps the stub backend out of
 * each sandbox, a backend start per test class, a backend reset per test, and helpers that log in,
 * open screens, tap views and read toasts. Background calls run on real threads while the main
 * looper stays paused. For that reason launch, click, settle and waitFor all step the looper in 50
 * ms slices, with short real sleeps between them, until results reach the views.
 */
package com.fenleren.fixupProvider

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.stubbackend.StubBackend
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Drives the real screens against the stub backend, which runs in this JVM on the port that the app's
 * base_url names. One server per JVM; its state is reloaded from the seed before each test.
 */
@RunWith(AppTest.Runner::class)
abstract class AppTest {
    /**
     * Loads the backend outside Robolectric's sandboxes, so that test classes with their own shadows
     * (and so their own sandbox) still share the one server that holds the port.
     */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        /**
         * Called for every test method; it copies the default configuration and adds only the
         * package exclusion.
         */
        override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
            InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.fenleren.stubbackend").build()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() = StubBackend.start(8080)
    }

    @Before
    fun resetBackend() = StubBackend.reset()

    val app get() = RuntimeEnvironment.getApplication()

    /** Logs in through the app's own use case, so the stored user and token are the server's. */
    fun logIn(phone: String) = runBlockingIO { UseCaseImpl().login("+966", phone, "123456") }

    /**
     * Blocks the test thread until the suspending block returns, so suspending use cases can be
     * called from plain test methods.
     */
    fun <T> runBlockingIO(block: suspend () -> T): T = kotlinx.coroutines.runBlocking { block() }

    /** Runs [block] with the backend down, as with no network, then brings it back. */
    fun offline(block: () -> Unit) {
        StubBackend.stop()
        // The finally restarts the server even when the block throws, so later steps and later
        // tests still reach port 8080.
        try { block() } finally { StubBackend.start(8080) }
    }

    fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, Any?>): T {
        val intent = Intent(app, cls)
        // Only Int, Boolean, String and Parcelable values are put; any other value, null included,
        // adds no extra.
        extras.forEach { (k, v) ->
            when (v) {
                is Int -> intent.putExtra(k, v)
                is Boolean -> intent.putExtra(k, v)
                is String -> intent.putExtra(k, v)
                is Parcelable -> intent.putExtra(k, v)
            }
        }
        return launch(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T {
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // setup() takes the activity through create, start and resume, and settle then lets its
        // first background loads reach the screen.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    /** Runs the main looper, letting the clock and background calls move on, until [done] holds. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            // Fails with an IllegalStateException naming [what] once 15 s of real time have
            // passed.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // The real sleep lets background threads move on, since they run on wall time and not
            // on the looper's clock.
            Thread.sleep(10)
        }
    }

    /** Lets pending background calls finish and their results reach the screen. */
    fun settle(ms: Long = 400) {
        val end = System.currentTimeMillis() + ms
        // Each pass advances looper time by 50 ms and sleeps 20 ms, so the default 400 ms gives at
        // most 20 passes.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The next activity the app started, waiting for it if background work is still running. */
    fun nextStarted(): Intent {
        var intent: Intent? = null
        // Reading nextStartedActivity removes that start from the queue, so the also keeps it;
        // each call consumes exactly one start.
        waitFor("an activity start") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    fun type(view: View, text: String) = (view as EditText).setText(text)

    fun click(view: View) {
        view.performClick()
        settle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
