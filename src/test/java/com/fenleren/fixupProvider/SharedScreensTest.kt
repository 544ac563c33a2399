/*
 * Tests the screens both account types share, under Robolectric against StubBackend: the More
 * menu, profile, settings, pages, FAQ, contact, rates, wallet, withdrawal, notifications, chat and
 * descriptions. Each test signs in with provider() or company(), launches a screen, waits for its
 * asynchronous load, and compares rows, started intents or the stub state. describe() turns a
 * started intent into a short string. tap() empties the queue of started activities before
 * clicking, so that string belongs to that tap alone. Lists are laid out again before every read,
 * so rows loaded since the last layout have holders.
 */
package com.fenleren.fixupProvider

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.companyFeatures.buyingOrderDetails.BuyingOrderDetailsActivity
import com.fenleren.fixupProvider.companyFeatures.home.CompanyHomeActivity
import com.fenleren.fixupProvider.companyFeatures.productDetails.ProductDetailsActivity
import com.fenleren.fixupProvider.mutualFeatures.chat.ChatActivity
import com.fenleren.fixupProvider.mutualFeatures.contactUs.ContactUsActivity
import com.fenleren.fixupProvider.mutualFeatures.editProfile.EditProfileActivity
import com.fenleren.fixupProvider.mutualFeatures.faq.FaqActivity
import com.fenleren.fixupProvider.mutualFeatures.notifications.NotificationsActivity
import com.fenleren.fixupProvider.mutualFeatures.pages.PagesActivity
import com.fenleren.fixupProvider.mutualFeatures.profile.ProfileActivity
import com.fenleren.fixupProvider.mutualFeatures.rates.RatesActivity
import com.fenleren.fixupProvider.mutualFeatures.settings.SettingsActivity
import com.fenleren.fixupProvider.mutualFeatures.splash.SplashActivity
import com.fenleren.fixupProvider.mutualFeatures.wallet.WalletActivity
import com.fenleren.fixupProvider.mutualFeatures.withdraw.WithDrawActivity
import com.fenleren.fixupProvider.providerFeatures.home.ProviderHomeActivity
import com.fenleren.fixupProvider.providerFeatures.offerDetails.OfferDetailsActivity
import com.fenleren.stubbackend.ContactMessage
import com.fenleren.stubbackend.StubBackend
import com.fenleren.stubbackend.Withdrawal
import com.fenleren.stubbackend.png
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SharedScreensTest : AppTest() {
    /**
     * A getter rather than a stored value, so each use reads StubBackend.state as it is at that
     * moment.
     */
    private val state get() = StubBackend.state

    private fun provider() {
        logIn("500000001")
        UseCaseImpl().saveProviderLocation(24.7, 46.7)
    }

    private fun company() = logIn("500000002")

    /** Lays a list out tall enough for every row to get a holder (which also shows the pager its end). */
    private fun lay(list: RecyclerView) = list.apply {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40000, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
    }

    private fun list(a: Activity, id: Int) = lay(a.findViewById(id))
    /**
     * Lays the list out again on every call, so rows added by a page load since the last read
     * still get holders. The !! throws for a position the adapter does not have.
     */
    private fun row(list: RecyclerView, i: Int) = lay(list).findViewHolderForAdapterPosition(i)!!.itemView
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun text(a: Activity, id: Int) = text(a.window.decorView, id)
    private fun count(list: RecyclerView) = list.adapter!!.itemCount

    /** "Screen key=value ..." for a started activity; the share sheet reads "share: text". */
    private fun describe(i: Intent?): String = when {
        // For example, ProfileActivity started with USER_TYPE 2 reads "ProfileActivity
        // USER_TYPE=2". Extras are sorted by key so Bundle order never changes the string.
        i == null -> "-"
        i.action == Intent.ACTION_CHOOSER -> "share: " + i.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        else -> (listOf(i.component!!.shortClassName.substringAfterLast('.')) +
            i.extras?.keySet().orEmpty().sorted().map { "$it=${i.extras!!.get(it)}" }).joinToString(" ")
    }

    /**
     * generateSequence stops at the first null, so this empties the shadow's queue of started
     * activities.
     */
    private fun drainStarted() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** What tapping [v] started right away, or "-". */
    private fun tap(v: View): String {
        // Draining first means the intent read after the click was started by this tap, not left
        // over from launching the screen.
        drainStarted()
        click(v)
        return describe(shadowOf(app).nextStartedActivity)
    }

    /** Picks the row containing [name] in the choice dialog that a picker opens. */
    private fun pick(name: String) {
        // Waits only for the dialog's list to exist. The row chosen is the first whose name
        // contains the text, and first() throws if none does.
        waitFor("a choice dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rvSingleSelect) != null }
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvSingleSelect)
        click((0 until count(lay(list))).map { row(list, it) }.first { text(it, R.id.tvName).contains(name) })
    }

    private fun waitLoaded(a: Activity, id: Int) = waitFor("rows of $id") { count(list(a, id)) > 0 }

    private fun checkMore(home: Class<out Activity>, nav: Int, item: Int, name: String, userType: Int) {
        val a = launch(home)
        a.findViewById<BottomNavigationView>(nav).selectedItemId = item
        settle()
        // The More tab must set the translucent status bar flag on the window.
        assertTrue(a.window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0)
        assertEquals(name, text(a, R.id.tvName))
        assertEquals("Riyadh , Saudi Arabia", text(a, R.id.tvLocation))
        val rows = list(a, R.id.rvMoreOptions)
        // Rows are tapped in order. USER_TYPE is 2 for the provider and 1 for the company, and the
        // page rows open my_type 2 before my_type 1, the about and terms types of the pages test.
        assertEquals(
            listOf(
                "ProfileActivity USER_TYPE=$userType", "SettingsActivity", "WalletActivity", "RatesActivity",
                "share: " + app.getString(R.string.share_app), "FaqActivity", "PagesActivity my_type=2", "PagesActivity my_type=1",
                "ContactUsActivity"
            ),
            (0 until count(rows)).map { tap(row(rows, it)) }
        )
    }

    /** Both More menus show the stored user and each row opens its screen (share: the share sheet). */
    @Test
    fun moreMenusShowTheStoredUserAndOpenEveryRow() {
        provider()
        checkMore(ProviderHomeActivity::class.java, R.id.bnvProviderHome, R.id.providerMoreFragment, "Khalid Technician", 2)
        company()
        checkMore(CompanyHomeActivity::class.java, R.id.bnvCompanyHome, R.id.companyMoreFragment, "Cool Parts Co.", 1)
    }

    /** The profile rows open their screens with the account type's edit-info screen. */
    @Test
    fun profileRowsOpenTheScreensOfEachAccountType() {
        provider()
        // Both types are checked while signed in as the provider, so the edit-info row follows the
        // USER_TYPE extra, not the stored account. Type 2 opens the services screen and type 1 the
        // company info screen.
        for ((type, info, screen) in listOf(
            Triple(2, "Services", "RegisterProviderSectionsActivity"), Triple(1, "Edit company info", "RegisterCompanyInfoActivity")
        )) {
            val a = launch(ProfileActivity::class.java, "USER_TYPE" to type)
            assertEquals(info, text(a, R.id.tvEditInfo))
            assertEquals(
                listOf("EditProfileActivity USER_TYPE=$type", "$screen isEditThisPage=true", "SendSmsActivity from=CHANGE_PHONE", "ChangePasswordActivity"),
                listOf(R.id.viewEditProfile, R.id.viewEditInfo, R.id.viewEditPhone, R.id.viewEditPassword).map { tap(a.findViewById(it)) }
            )
        }
    }

    /** Name, email, a picked city and an image from storage reach the server and the stored user. */
    @Test
    fun editProfileSavesNameEmailCityAndPickedImage() {
        provider()
        val forCompany = launch(EditProfileActivity::class.java, "USER_TYPE" to 1)
        // With USER_TYPE 1 the image section is hidden. The save below uses type 2.
        assertEquals(View.GONE, forCompany.findViewById<View>(R.id.viewImage).visibility)
        val a = launch(EditProfileActivity::class.java, "USER_TYPE" to 2)
        assertEquals("Khalid Technician", text(a, R.id.tieFullName))
        type(a.findViewById(R.id.tieFullName), "Khalid Ali")
        type(a.findViewById(R.id.tieMail), "khalid@example.com")
        click(a.findViewById(R.id.tieCity))
        // The picked city is kept on the server as city id 2, and in the stored user by its name.
        pick("Jeddah")
        // The storage permission is granted before the tap, and the tap then asks for a
        // GET_CONTENT result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        click(a.findViewById(R.id.viewEditImage))
        val picker = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        val uri = Uri.parse("content://com.example.gallery/photo/7")
        // The content resolver serves a generated image for the returned address, so the screen
        // can read and upload it.
        shadowOf(a.contentResolver).registerInputStreamSupplier(uri) { png(0x3366CC).inputStream() }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        click(a.findViewById(R.id.btnSaveChanges))
        waitFor("the screen to close") { a.isFinishing }
        assertEquals(app.getString(R.string.success_process), toast())
        val u = state.users.first { it.id == 1 }
        assertEquals(listOf("Khalid Ali", "khalid@example.com", 2), listOf(u.name, u.email, u.cityId))
        // The server keeps an upload path. The stored user's image is a longer string that ends
        // with that path.
        assertTrue(u.image.startsWith("upload"))
        val stored = UseCaseImpl().getUserData()!!
        assertEquals(listOf("Khalid Ali", "Jeddah"), listOf(stored.name, stored.city?.name))
        assertTrue(stored.image!!.endsWith(u.image))
    }

    /** Confirms the language dialog and returns the Login screen that the restarted Splash opens. */
    private fun confirmAndRestart(): Activity {
        // Drained so that the next started intent is the restart the confirm triggers.
        drainStarted()
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        launch<Activity>(restart)
        // Splash, launched from the restart intent, starts the next screen, and that screen is
        // launched and returned.
        return launch(nextStarted())
    }

    /**
     * The chosen language is stored after the confirm dialog and the app restarts from Splash,
     * in Arabic and right to left; switching back restores English.
     */
    @Test
    fun changingLanguageStoresItAndRestartsFromSplash() {
        val a = launch(SettingsActivity::class.java)
        click(a.findViewById(R.id.viewArabic))
        // Cancelling starts nothing and leaves the stored language as en.
        assertEquals("-", tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE)))
        assertEquals("en", UseCaseImpl().systemLanguage)
        click(a.findViewById(R.id.viewArabic))
        val arabic = confirmAndRestart()
        assertEquals("ar", UseCaseImpl().systemLanguage)
        assertEquals("تسجيل الدخول", text(arabic, R.id.btnLogin))
        // Besides the translated login label, the whole window is laid out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.window.decorView.layoutDirection)
        val b = launch(SettingsActivity::class.java)
        click(b.findViewById(R.id.viewEnglish))
        assertEquals("Log in", text(confirmAndRestart(), R.id.btnLogin))
    }

    /** The row opens the system notification settings of this app; the switch shows whether they are on. */
    @Test
    fun notificationRowOpensSystemSettings() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val a = launch(SettingsActivity::class.java)
        // With notifications turned off for the app, the switch starts unchecked.
        assertFalse(a.findViewById<CompoundButton>(R.id.swNotifications).isChecked)
        drainStarted()
        click(a.findViewById(R.id.viewControlNotification))
        val i = shadowOf(app).nextStartedActivity
        // The row opens the system's per-app notification settings, naming this package in the
        // standard extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", i.action)
        assertEquals(app.packageName, i.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    /** Terms and about come from the server as plain text. */
    @Test
    fun termsAndAboutPagesShowTheServerText() {
        // Type 1 is terms and type 2 is about. The text must begin with the title and hold no
        // angle bracket, which rules out raw tags reaching the view.
        for ((type, title) in listOf(1 to "Terms and conditions", 2 to "About the app")) {
            val a = launch(PagesActivity::class.java, "my_type" to type)
            waitFor("the page") { text(a, R.id.tvContentPage).isNotEmpty() }
            assertTrue(text(a, R.id.tvContentPage).startsWith(title))
            assertFalse(text(a, R.id.tvContentPage).contains("<"))
        }
    }

    /** The FAQ shows page 1 and loads page 2 on scrolling. */
    @Test
    fun faqLoadsItsSecondPageOnScroll() {
        provider()
        val a = launch(FaqActivity::class.java)
        waitLoaded(a, R.id.rvFaq)
        val rows = list(a, R.id.rvFaq)
        // Scrolling to the last loaded row fetches page 2, bringing the total to 12 in the state's
        // own order.
        rows.scrollToPosition(count(rows) - 1)
        waitFor("page 2") { count(lay(rows)) == 12 }
        assertEquals(state.faq.map { it.question }, (0 until 12).map { text(row(rows, it), R.id.tvQuestion) })
        assertEquals(state.faq[11].answer, text(row(rows, 11), R.id.tvAnswer))
    }

    /** The message with the picked country code is kept by the server. */
    @Test
    fun contactUsSendsTheMessage() {
        provider()
        val a = launch(ContactUsActivity::class.java)
        type(a.findViewById(R.id.tieFullName), "Khalid")
        click(a.findViewById(R.id.tieCountryCode))
        pick("+20")
        type(a.findViewById(R.id.tiePhone), "1001234567")
        type(a.findViewById(R.id.tieMail), "k@example.com")
        type(a.findViewById(R.id.tieMsg), "Please call me")
        click(a.findViewById(R.id.btnConfirm))
        waitFor("the screen to close") { a.isFinishing }
        assertEquals(app.getString(R.string.success_process), toast())
        // Exactly one message, tied to user 1, with the picked country code kept apart from the
        // phone number.
        assertEquals(listOf(ContactMessage(1, "Khalid", "+20", "1001234567", "k@example.com", "Please call me")), state.contactMessages)
    }

    /** The rates received, newest first, with name, comment, date and stars. */
    @Test
    fun ratesListTheRatingsReceived() {
        provider()
        val a = launch(RatesActivity::class.java)
        waitLoaded(a, R.id.rvRates)
        val rows = list(a, R.id.rvRates)
        // Three ratings, with row 0 the newest. Its 3.5 shows the bar keeps half stars.
        assertEquals(3, count(rows))
        val first = row(rows, 0)
        assertEquals(listOf("Omar Khaled", "Came a bit late.", "2024-05-08 10:56"), listOf(R.id.tvUserName, R.id.tvComment, R.id.tvDate).map { text(first, it) })
        assertEquals(3.5f, first.findViewById<RatingBar>(R.id.rbRate).rating)
    }

    /** The balance and transactions, newest first. */
    @Test
    fun walletShowsBalanceAndTransactions() {
        provider()
        val a = launch(WalletActivity::class.java)
        waitLoaded(a, R.id.rvWallet)
        // The balance reads 400 over four transactions. Row 0, the newest, is a 50 withdrawal
        // request, and row 3, the oldest, is the balance added.
        assertEquals("400 SAR", text(a, R.id.tvCurrentBalance))
        val rows = list(a, R.id.rvWallet)
        assertEquals(4, count(rows))
        assertEquals(listOf("Withdrawal requested", "50 SAR", "# 4"), listOf(R.id.tvWalletType, R.id.tvPrice, R.id.tvOrderId).map { text(row(rows, 0), it) })
        assertEquals("Balance added", text(row(rows, 3), R.id.tvWalletType))
    }

    /** A withdrawal is recorded and the wallet reloads; without balance the button only warns. */
    @Test
    fun withdrawalIsRecordedAndRefusedWithoutBalance() {
        provider()
        // Built through a controller rather than launch(), so the wallet can later be paused and
        // resumed to reload.
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup()
        waitLoaded(wallet.get(), R.id.rvWallet)
        val d = launch<WithDrawActivity>(nextStartedAfter(wallet.get().findViewById(R.id.btnWithDraw)))
        listOf(R.id.tiePrice to "150", R.id.tieUserName to "Khalid Ali", R.id.tieBankName to "Riyad Bank", R.id.tieAccount to "SA0380000000608010167519")
            .forEach { (id, v) -> type(d.findViewById(id), v) }
        click(d.findViewById(R.id.btnSendWithDraw))
        waitFor("the screen to close") { d.isFinishing }
        assertEquals(listOf(Withdrawal(1, 1, 150.0, "Khalid Ali", "Riyad Bank", "SA0380000000608010167519")), state.withdrawals)
        // Resuming reloads the wallet: 400 less the 150 withdrawn gives 250, and the new 150 entry
        // becomes row 0.
        wallet.pause().resume()
        waitFor("the wallet to reload") { text(wallet.get(), R.id.tvCurrentBalance) == "250 SAR" }
        assertEquals("150 SAR", text(row(list(wallet.get(), R.id.rvWallet), 0), R.id.tvPrice))

        // With no transactions the balance reads 0. The withdraw button then starts nothing and
        // only shows the not-enough-balance toast.
        state.transactions.clear()
        wallet.pause().resume()
        waitFor("an empty wallet") { text(wallet.get(), R.id.tvCurrentBalance) == "0 SAR" }
        assertEquals("-", tap(wallet.get().findViewById(R.id.btnWithDraw)))
        assertEquals(app.getString(R.string.no_enough_balance), toast())
    }

    private fun nextStartedAfter(v: View): Intent {
        // Drains like tap(), but returns the intent through nextStarted() so it can be launched.
        drainStarted()
        click(v)
        return nextStarted()
    }

    /** Notifications page on scroll and each tap opens the screen its type names (or nothing). */
    @Test
    fun notificationsPageAndOpenTheScreenOfTheirType() {
        provider()
        val a = launch(NotificationsActivity::class.java)
        waitLoaded(a, R.id.rvNotifications)
        val rows = list(a, R.id.rvNotifications)
        rows.scrollToPosition(count(rows) - 1)
        // Twelve notifications over two pages. A dash means the tap started nothing, and repair
        // notifications pass their order id.
        waitFor("page 2") { count(lay(rows)) == 12 }
        val repair = "RepairOrderDetailsActivity orderId="
        assertEquals(
            listOf("${repair}16", "${repair}17", "${repair}18", "-", "-", "-", "WalletActivity", "RatesActivity", "-", "${repair}4", "${repair}7", "${repair}19"),
            (0 until 12).map { tap(row(rows, it)) }
        )
        company()
        val c = launch(NotificationsActivity::class.java)
        waitLoaded(c, R.id.rvNotifications)
        // For the company, row 2 starts nothing and row 3 opens buying order 16.
        assertEquals(listOf("-", "BuyingOrderDetailsActivity orderId=16"), listOf(2, 3).map { tap(row(list(c, R.id.rvNotifications), it)) })
    }

    /** The chat history opens from a buying order and from a chat push, paged. */
    @Test
    fun chatHistoryOpensFromAnOrderAndFromAPush() {
        company()
        val order = launch(BuyingOrderDetailsActivity::class.java, "orderId" to 16)
        waitFor("the order") { text(order, R.id.tvTotal).isNotEmpty() }
        // The chat button of order 16 opens chat 6. Its three messages begin with the first one
        // the state holds for that chat, sender included.
        val chat = launch<ChatActivity>(nextStartedAfter(order.findViewById(R.id.btnOpenChat)))
        assertEquals("ChatActivity chatId=6", describe(chat.intent))
        waitLoaded(chat, R.id.rvChat)
        val rows = list(chat, R.id.rvChat)
        assertEquals(3, count(rows))
        val first = state.chatMessages.first { it.chatId == 6 }
        assertEquals(listOf("Sara Hassan", first.message), listOf(text(row(rows, 0), R.id.tvSender), text(row(rows, 0), R.id.tvMessage)))

        provider()
        // A chat push opens the chat with the extras Splash gives it (its routing: AccountJobsTest).
        val push = launch(ChatActivity::class.java, "chatId" to 1)
        waitLoaded(push, R.id.rvChat)
        val pushRows = list(push, R.id.rvChat)
        pushRows.scrollToPosition(count(pushRows) - 1)
        // Chat 1 has 13 messages over two pages, shown in the state's order once the scroll loads
        // page 2.
        waitFor("page 2") { count(lay(pushRows)) == 13 }
        assertEquals(state.chatMessages.filter { it.chatId == 1 }.map { it.message }, (0 until 13).map { text(row(pushRows, it), R.id.tvMessage) })
    }

    /** The long description opens from product details and from offer details. */
    @Test
    fun longDescriptionOpensFromProductAndOfferDetails() {
        company()
        val product = launch(ProductDetailsActivity::class.java, "productId" to 1)
        waitFor("the product") { text(product, R.id.tvDetails).isNotEmpty() }
        val d1 = launch<Activity>(nextStartedAfter(product.findViewById(R.id.viewDescription)))
        // Product 1's long description is shown exactly as stored. The second screen shows offer
        // 1's description.
        assertEquals(state.products.first { it.id == 1 }.desc, text(d1, R.id.tvContentPage))
        provider()
        val offer = launch(OfferDetailsActivity::class.java, "offerId" to 1)
        waitFor("the offer") { text(offer, R.id.tvDetails).isNotEmpty() }
        val d2 = launch<Activity>(nextStartedAfter(offer.findViewById(R.id.viewDescription)))
        assertEquals("Wiring by a certified technician, parts not included.", text(d2, R.id.tvContentPage))
    }

    /** An empty required field marks its layout and sends nothing. */
    @Test
    fun emptyRequiredFieldsSendNothing() {
        provider()
        val edit = launch(EditProfileActivity::class.java, "USER_TYPE" to 2)
        // Clearing the name and saving marks the name layout and leaves the server's name
        // unchanged.
        type(edit.findViewById(R.id.tieFullName), "")
        click(edit.findViewById(R.id.btnSaveChanges))
        assertNotNull(edit.findViewById<TextInputLayout>(R.id.tilFullName).error)
        assertEquals("Khalid Technician", state.users.first { it.id == 1 }.name)

        val contact = launch(ContactUsActivity::class.java)
        // Every field but the message is filled, so the message layout is the one marked.
        listOf(R.id.tieFullName to "Khalid", R.id.tieCountryCode to "+966", R.id.tiePhone to "500000001", R.id.tieMail to "k@example.com")
            .forEach { (id, v) -> type(contact.findViewById(id), v) }
        click(contact.findViewById(R.id.btnConfirm))
        assertNotNull(contact.findViewById<TextInputLayout>(R.id.tilMsg).error)

        val withdraw = launch(WithDrawActivity::class.java)
        // Every field but the account is filled, so the account layout is the one marked.
        listOf(R.id.tiePrice to "10", R.id.tieUserName to "Khalid", R.id.tieBankName to "Bank").forEach { (id, v) -> type(withdraw.findViewById(id), v) }
        click(withdraw.findViewById(R.id.btnSendWithDraw))
        assertNotNull(withdraw.findViewById<TextInputLayout>(R.id.tilAccount).error)
        // settle() lets any pending work run before the checks that nothing was recorded and no
        // screen closed.
        settle()
        assertTrue(state.contactMessages.isEmpty() && state.withdrawals.isEmpty())
        assertFalse(edit.isFinishing || contact.isFinishing || withdraw.isFinishing)
    }

    /** An empty list shows the empty state; a failed call shows the error state, or the server's message as a toast. */
    @Test
    fun emptyAndFailedCallsShowTheirStates() {
        provider()
        // With the state's notifications cleared, the list loads empty and shows the there-no-data
        // status.
        state.notifications.clear()
        val empty = launch(NotificationsActivity::class.java)
        waitFor("the empty state") { empty.findViewById<View>(R.id.viewStatus).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.there_no_data), text(empty, R.id.tvStatusMainText))

        // Chat 99 fails to load, so the error status shows and the content container is hidden.
        val failed = launch(ChatActivity::class.java, "chatId" to 99)
        waitFor("the error state") { failed.findViewById<View>(R.id.viewStatus).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.some_thing_wrong), text(failed, R.id.tvStatusMainText))
        assertEquals(View.GONE, failed.findViewById<View>(R.id.viewContainer).visibility)

        val withdraw = launch(WithDrawActivity::class.java)
        // 9999 passes the form, but the server refuses it as more than the balance. The message
        // arrives as a toast, the screen stays open and nothing is recorded.
        listOf(R.id.tiePrice to "9999", R.id.tieUserName to "Khalid", R.id.tieBankName to "Bank", R.id.tieAccount to "SA03")
            .forEach { (id, v) -> type(withdraw.findViewById(id), v) }
        click(withdraw.findViewById(R.id.btnSendWithDraw))
        waitFor("the refusal") { toast() == "The amount is more than your balance" }
        assertFalse(withdraw.isFinishing)
        assertNull(state.withdrawals.firstOrNull())
    }
}
