/*
 * Robolectric tests that walk the app's real screens against StubBackend, whose state they read
 * directly to check what each flow changed on the server. A flow moves from screen to screen by
 * taking the next started intent, checking its target class and launching it, because Robolectric
 * records starts instead of performing them. The seeded users have ids 1 to 4, phones 500000001 to
 * 500000004 and password 123456. User 1 reaches the provider home and user 2 the company home,
 * while users 3 and 4 land on the finishing screens. Replies arrive on coroutine scopes, so
 * results are awaited with waitFor.
 */
package com.fenleren.fixupProvider

import android.Manifest
import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.CountryModel
import com.fenleren.fixupProvider.companyFeatures.buyingOrderDetails.BuyingOrderDetailsActivity
import com.fenleren.fixupProvider.companyFeatures.home.CompanyHomeActivity
import com.fenleren.fixupProvider.companyFeatures.registerCompanyInfo.RegisterCompanyInfoActivity
import com.fenleren.fixupProvider.core.presentationEnums.NavPhonePage
import com.fenleren.fixupProvider.mutualFeatures.changePassword.ChangePasswordActivity
import com.fenleren.fixupProvider.mutualFeatures.chat.ChatActivity
import com.fenleren.fixupProvider.mutualFeatures.confirmPhone.ConfirmPhoneActivity
import com.fenleren.fixupProvider.mutualFeatures.login.LoginActivity
import com.fenleren.fixupProvider.mutualFeatures.pages.PagesActivity
import com.fenleren.fixupProvider.mutualFeatures.pickLocation.PickLocationActivity
import com.fenleren.fixupProvider.mutualFeatures.profile.ProfileActivity
import com.fenleren.fixupProvider.mutualFeatures.rates.RatesActivity
import com.fenleren.fixupProvider.mutualFeatures.register.RegisterActivity
import com.fenleren.fixupProvider.mutualFeatures.resetPassword.ResetPasswordActivity
import com.fenleren.fixupProvider.mutualFeatures.sendSms.SendSmsActivity
import com.fenleren.fixupProvider.mutualFeatures.splash.SplashActivity
import com.fenleren.fixupProvider.mutualFeatures.wallet.WalletActivity
import com.fenleren.fixupProvider.providerFeatures.home.ProviderHomeActivity
import com.fenleren.fixupProvider.providerFeatures.registerProviderSections.RegisterProviderSectionsActivity
import com.fenleren.fixupProvider.providerFeatures.repairOrderDetails.RepairOrderDetailsActivity
import com.fenleren.stubbackend.StubBackend
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlin.reflect.KClass

/** Sign-in and account jobs, driven through the real screens. */
class AccountJobsTest : AppTest() {
    private fun Activity.v(id: Int): View = findViewById(id)
    /**
     * The layout's error as a String, or null when the field passed its check.
     */
    private fun Activity.error(til: Int) = (v(til) as TextInputLayout).error?.toString()
    /**
     * Passed as the COUNTRY extra when a phone screen is launched directly instead of being
     * reached through SendSms.
     */
    private val saudi = CountryModel(1, "Saudi Arabia", "+966")
    /**
     * The stub's server-side record for the id; first throws if there is no such user, which fails
     * the test.
     */
    private fun user(id: Int) = StubBackend.state.users.first { it.id == id }

    /** The next started intent, which must open [cls]. */
    private fun next(cls: KClass<out Activity>): Intent =
        nextStarted().also { assertEquals(cls.java.name, it.component!!.className) }

    private fun <T : Activity> open(cls: KClass<T>): T = launch(next(cls))

    /**
     * Waits instead of checking at once, since the toast follows a server reply.
     */
    private fun toastShows(text: String) = waitFor("toast $text") { toast() == text }

    /** Taps row [row] of the single-choice dialog, once its list has loaded. */
    private fun pick(row: Int) {
        waitFor("a choice dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rvSingleSelect) != null }
        val rv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvSingleSelect)
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the list is
        // measured and laid out by hand in a 1000 by 2000 box before the tap.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        click(rv.findViewHolderForAdapterPosition(row)!!.itemView)
    }

    /** Splash as the launcher starts it, waiting out its 2 s; returns the screen it opens. */
    private fun splash(vararg extras: Pair<String, Any?>): Intent {
        launch(SplashActivity::class.java, *extras)
        return nextStarted()
    }

    /** Splash without a stored user caches the countries and opens Login, as on a first start. */
    private fun login(): LoginActivity {
        launch(SplashActivity::class.java)
        return open(LoginActivity::class)
    }

    private fun Activity.submitLogin(phone: String, password: String) {
        type(v(R.id.tiePhone), phone)
        type(v(R.id.tiePassword), password)
        click(v(R.id.btnLogin))
    }

    /** SendSms (opened by [from]) -> code to [phone] -> ConfirmPhone with that code; returns ConfirmPhone. */
    private fun sendSms(phone: String, from: NavPhonePage): ConfirmPhoneActivity {
        val send = open(SendSmsActivity::class)
        // The flow that opened SendSms arrives as the from extra and must match.
        assertEquals(from, send.intent.getParcelableExtra<NavPhonePage>("from"))
        // +966 must be preselected; tests that skip Splash fetch the countries themselves first.
        assertEquals("+966", (send.v(R.id.tieCountryCode) as TextView).text.toString())
        type(send.v(R.id.tiePhone), phone)
        click(send.v(R.id.btnConfirm))
        val confirm = open(ConfirmPhoneActivity::class)
        assertEquals(phone, confirm.intent.getStringExtra("Phone"))
        // The code is read from the stub, which keeps the last code sent to each phone.
        type(confirm.v(R.id.tieCode), StubBackend.lastSmsCode(phone)!!)
        return confirm
    }

    @Test
    fun logInOpensHomeOfFinishedAccountAndFinishingScreenOfUnfinished() {
        // Users 3 and 4 have unfinished accounts, so login opens the provider-sections or
        // company-info screen with the user's id and stores no session, as checked below.
        login().submitLogin("500000003", "123456")
        assertEquals(3, next(RegisterProviderSectionsActivity::class).getIntExtra("relatedUserId", 0))
        launch(LoginActivity::class.java).submitLogin("500000004", "123456")
        assertEquals(4, next(RegisterCompanyInfoActivity::class).getIntExtra("relatedUserId", 0))
        assertNull(UseCaseImpl().userData)
        launch(LoginActivity::class.java).apply {
            // Row 1 of the country dialog is +20. The same phone under that code is refused with
            // the server's message, and row 0 brings back +966 so the login succeeds.
            click(v(R.id.tieCountryCode))
            pick(1)
            assertEquals("+20", (v(R.id.tieCountryCode) as TextView).text.toString())
            submitLogin("500000002", "123456")
            toastShows("Wrong phone number or password")
            click(v(R.id.tieCountryCode))
            pick(0)
            submitLogin("500000002", "123456")
        }
        assertEquals("company", UseCaseImpl().userData!!.type)
        // A stored company session makes Splash open the company home.
        launch<Activity>(next(SplashActivity::class))
        next(CompanyHomeActivity::class)
    }

    @Test
    fun splashTakesStoredProviderThroughLocationPickToHome() {
        logIn("500000001")
        // Granted before Splash starts, so the flow below runs with location access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = launch(SplashActivity::class.java)
        val picker = next(PickLocationActivity::class)
        assertTrue(picker.getBooleanExtra("fromSplash", false))
        // The picker's result is fed back as if the user had chosen 24.7, 46.7, after which Splash
        // opens the provider home.
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("location", LatLng(24.7, 46.7)))
        launch<Activity>(next(ProviderHomeActivity::class))
        // The coordinates reach the server asynchronously, so the test waits on the stub's record
        // for user 1.
        waitFor("the server to get the location") { user(1).lat == 24.7 && user(1).lng == 46.7 }
    }

    @Test
    @Config(shadows = [StackShadow::class])
    fun splashOpensTheTargetOfATappedNotification() {
        // Pairs each notificationable_type with the screen it must open. Only chat, repair and
        // order are also checked for the id they carry.
        val targets = listOf(
            "chat" to ChatActivity::class, "repair" to RepairOrderDetailsActivity::class,
            "order" to BuyingOrderDetailsActivity::class, "rate" to RatesActivity::class,
            "balance_withdrawal" to WalletActivity::class, "dash" to LoginActivity::class
        )
        for ((type, screen) in targets) {
            // The id arrives as the string "7" and must reach the target as the int 7.
            val opened = splash("notificationable_type" to type, "notificationable_id" to "7")
            // The latest start comes out first: the target, then the parents of its back stack.
            while (shadowOf(app).nextStartedActivity != null) continue
            // The drain above stops one type's back-stack parents from being taken as the next
            // type's target. The type is the assertion message, so a failure names its case.
            assertEquals(type, screen.java.name, opened.component!!.className)
            // The chat screen takes chatId; the order screens take orderId.
            val id = if (type == "chat") "chatId" else "orderId"
            if (type in listOf("chat", "repair", "order")) assertEquals(type, 7, opened.getIntExtra(id, 0))
        }
    }

    @Test
    fun registerConfirmsPhoneBySmsThenCreatesAccount() {
        // Register from Login opens SendSms with from set to REGISTER.
        click(login().v(R.id.viewRegister))
        val confirm = sendSms("500000009", NavPhonePage.REGISTER)
        // The resend link shows only after the 60 s countdown; it sends a new code.
        assertEquals(View.INVISIBLE, confirm.v(R.id.tvResendCode).visibility)
        // Advancing the main looper's clock 61 s runs the countdown to its end without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(View.VISIBLE, confirm.v(R.id.tvResendCode).visibility)
        val first = StubBackend.lastSmsCode("500000009")
        click(confirm.v(R.id.tvResendCode))
        // A new code is a new string even when its digits repeat.
        waitFor("a new code") { StubBackend.lastSmsCode("500000009") !== first }
        type(confirm.v(R.id.tieCode), StubBackend.lastSmsCode("500000009")!!)
        click(confirm.v(R.id.btnConfirm))
        val form = open(RegisterActivity::class).apply {
            // The confirmed phone arrives prefilled in the form.
            assertEquals("500000009", (v(R.id.tiePhone) as TextView).text.toString())
            type(v(R.id.tieFullName), "New Shop")
            type(v(R.id.tieMail), "shop@example.com")
            click(v(R.id.tieCity))
            // City row 1 is Jeddah, stored as cityId 2. Account type row 1 is company, which is
            // why registration ends on the company-info screen.
            pick(1)
            assertEquals("Jeddah", (v(R.id.tieCity) as TextView).text.toString())
            click(v(R.id.tieAccountType))
            pick(1)
            type(v(R.id.tiePassword), "secret1")
            type(v(R.id.tieRePassword), "secret1")
            // Tapping the terms text opens PagesActivity with my_type 1, so the check box is then
            // ticked in code.
            click(v(R.id.tvTerms))
        }
        assertEquals(1, next(PagesActivity::class).getIntExtra("my_type", 0))
        (form.v(R.id.cbTerms) as CheckBox).isChecked = true
        click(form.v(R.id.btnConfirmCompany))
        // The new account gets id 5, after the four seeded users, and goes on to the company-info
        // step with it.
        assertEquals(5, next(RegisterCompanyInfoActivity::class).getIntExtra("relatedUserId", 0))
        with(user(5)) {
            // Every form field, the +966 country code and the picked city must reach the stub
            // unchanged, password included.
            assertEquals(listOf("company", "New Shop", "shop@example.com", "500000009", "+966", "secret1", 2),
                listOf(type, name, email, phone, countryCode, password, cityId))
        }
        // An account still being finished leaves no stored session.
        assertNull(UseCaseImpl().userData)
    }

    @Test
    fun forgotPasswordSetsNewPasswordThatLogsIn() {
        click(login().v(R.id.tvForgetPassword))
        // Confirming the SMS code opens the reset screen for user 1's phone.
        click(sendSms("500000001", NavPhonePage.FORGET_PASSWORD).v(R.id.btnConfirm))
        open(ResetPasswordActivity::class).apply {
            type(v(R.id.tiePassword), "654321")
            type(v(R.id.tieRePassword), "654321")
            click(v(R.id.btnReset))
        }
        toastShows(app.getString(R.string.success_process))
        // The stub now holds the new password for user 1.
        assertEquals("654321", user(1).password)
        // After the reset the app restarts at Splash, which sends a user without a session to
        // Login.
        launch<Activity>(next(SplashActivity::class))
        open(LoginActivity::class).submitLogin("500000001", "654321")
        next(SplashActivity::class)
        // The new password logs in, and the stored session belongs to user 1.
        assertEquals(1, UseCaseImpl().userData!!.id)
    }

    @Test
    fun logInAsVisitorComesBackToLogin() {
        // A visitor gets no session, so Splash brings the app back to Login.
        click(login().v(R.id.tvLoginAsVisitor))
        launch<Activity>(next(SplashActivity::class))
        next(LoginActivity::class)
    }

    @Test
    fun changePhoneMovesTheAccountToTheNewPhone() {
        logIn("500000001")
        // No Splash ran here to cache the countries, so they are fetched directly before the phone
        // flow.
        runBlockingIO { UseCaseImpl().getCountries() }
        // ProfileActivity is launched with USER_TYPE 2 for provider user 1, and with 1 for company
        // user 2 in the next test.
        click(launch(ProfileActivity::class.java, "USER_TYPE" to 2).v(R.id.viewEditPhone))
        click(sendSms("500000009", NavPhonePage.CHANGE_PHONE).v(R.id.btnConfirm))
        toastShows(app.getString(R.string.success_process))
        // The stub has moved user 1 to the new phone, and the app restarts at Splash.
        assertEquals("500000009", user(1).phone)
        next(SplashActivity::class)
    }

    @Test
    fun changePasswordNeedsTheCurrentOne() {
        logIn("500000002")
        click(launch(ProfileActivity::class.java, "USER_TYPE" to 1).v(R.id.viewEditPassword))
        val screen = open(ChangePasswordActivity::class)
        fun change(current: String) = screen.apply {
            type(v(R.id.tieCurrentPassword), current)
            type(v(R.id.tiePassword), "abcdef")
            type(v(R.id.tieRePassword), "abcdef")
            click(v(R.id.btnChangePassword))
        }
        // A wrong current password is refused with the server's own message, and the stored
        // password stays 123456.
        change("999999")
        toastShows("The current password is not correct")
        assertEquals("123456", user(2).password)
        change("123456")
        toastShows(app.getString(R.string.success_process))
        assertEquals("abcdef", user(2).password)
        // On success the screen finishes itself.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun logOutEndsTheSessionAndReturnsToLogin() {
        logIn("500000001")
        // The token is kept so that, after logout, the test can show the server no longer accepts
        // it.
        val jwt = UseCaseImpl().userData!!.jwt
        click(launch(ProfileActivity::class.java, "USER_TYPE" to 2).v(R.id.viewLogOut))
        launch<Activity>(next(SplashActivity::class))
        assertNull(UseCaseImpl().userData)
        next(LoginActivity::class)
        // A direct call to the stub with the old bearer token must get 401.
        val call = URL("http://127.0.0.1:8080/api/provider/getAllRates").openConnection() as HttpURLConnection
        call.setRequestProperty("Authorization", "Bearer $jwt")
        assertEquals(401, call.responseCode)
    }

    @Test
    fun emptyOrMalformedFieldsShowTheirErrorsAndSendNothing() {
        val required = app.getString(R.string.field_required)
        launch(LoginActivity::class.java).apply {
            // Launched without Splash, the country code field is empty and fails as required. An
            // empty phone fails the phone pattern, and "12" is under six characters.
            submitLogin("", "12")
            assertEquals(listOf(required, app.getString(R.string.invalid_phone), app.getString(R.string.short_password)),
                listOf(error(R.id.tilCountryCode), error(R.id.tilPhone), error(R.id.tilPassword)))
        }
        launch(SendSmsActivity::class.java, "from" to NavPhonePage.REGISTER).apply {
            // An empty phone fails the phone pattern here, not the required check.
            click(v(R.id.btnConfirm))
            assertEquals(app.getString(R.string.invalid_phone), error(R.id.tilPhone))
        }
        launch(ConfirmPhoneActivity::class.java, "from" to NavPhonePage.REGISTER, "Phone" to "500000009",
            "COUNTRY" to saudi).apply {
            click(v(R.id.btnConfirm))
            assertEquals(required, error(R.id.tilCode))
        }
        launch(RegisterActivity::class.java, "Phone" to "500000009", "COUNTRY" to saudi).apply {
            type(v(R.id.tieMail), "not-an-email")
            type(v(R.id.tiePassword), "secret1")
            type(v(R.id.tieRePassword), "secret2")
            // Every failing check shows its error at once, and the unticked terms box adds a
            // toast.
            click(v(R.id.btnConfirmCompany))
            assertEquals(listOf(required, app.getString(R.string.invalid_email), required, app.getString(R.string.password_not_match), required),
                listOf(error(R.id.tilFullName), error(R.id.tilMail), error(R.id.tilCity), error(R.id.tilRePassword), error(R.id.tilAccountType)))
            toastShows(app.getString(R.string.should_accept_terms))
        }
        launch(ResetPasswordActivity::class.java, "Phone" to "500000001", "COUNTRY" to saudi).apply {
            type(v(R.id.tiePassword), "654321")
            // Only the first password is typed, so the repeat fails the match.
            click(v(R.id.btnReset))
            assertEquals(app.getString(R.string.password_not_match), error(R.id.tilRePassword))
        }
        // Nothing was sent: no screen started, no user was added, no code went to the new phone,
        // and user 1's password is untouched.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(4, StubBackend.state.users.size)
        assertNull(StubBackend.lastSmsCode("500000009"))
        assertEquals("123456", user(1).password)
    }

    @Test
    fun serverRejectionsShowItsMessageAndA401RestartsAtSplash() {
        // 654321 is not user 1's password, so login fails with the server's message and stores no
        // session.
        login().submitLogin("500000001", "654321")
        toastShows("Wrong phone number or password")
        assertNull(UseCaseImpl().userData)
        // checkPhone runs directly for the new number before ConfirmPhone is opened with the wrong
        // code 00.
        runBlockingIO { UseCaseImpl().checkPhone("+966", "500000009") }
        launch(ConfirmPhoneActivity::class.java, "from" to NavPhonePage.REGISTER, "Phone" to "500000009", "COUNTRY" to saudi).apply {
            type(v(R.id.tieCode), "00")
            click(v(R.id.btnConfirm))
        }
        toastShows("The code is not correct")
        assertNull(shadowOf(app).nextStartedActivity)
        // A session the server no longer knows: the next call clears the user and restarts at Splash.
        logIn("500000001")
        StubBackend.reset()
        launch(ChangePasswordActivity::class.java).apply {
            // All three fields hold valid values, so the request is sent and meets the 401.
            listOf(R.id.tieCurrentPassword, R.id.tiePassword, R.id.tieRePassword).forEach { type(v(it), "123456") }
            click(v(R.id.btnChangePassword))
        }
        // The 401 shows the unAuthorize toast, clears the stored user and restarts the app at
        // Splash.
        toastShows(app.getString(R.string.unAuthorize))
        next(SplashActivity::class)
        assertNull(UseCaseImpl().userData)
    }
}

/**
 * Robolectric records no start made through TaskStackBuilder (it goes by execStartActivitiesAsUser);
 * this hands such starts to the recorded path, so nextStartedActivity sees the whole back stack.
 */
@Implements(Instrumentation::class)
class StackShadow : ShadowInstrumentation() {
    @Implementation
    fun execStartActivitiesAsUser(
        who: Context, thread: IBinder?, token: IBinder?, target: Activity?, intents: Array<Intent>, options: Bundle?, userId: Int
    ): Int {
        // Each intent is passed to the recorded execStartActivities path, and 0 is returned to the
        // caller as the start result.
        execStartActivities(who, thread, token, target, intents, options)
        return 0
    }
}
