/*
 * Drives the provider screens under Robolectric and checks both what they show and what reached
 * StubBackend.state. Private helpers lay RecyclerViews out so their rows exist, find the dialog or
 * tab on screen, and check the intents a tap started. Each test signs in or launches a screen,
 * waits for the asynchronous load with waitFor, acts, then checks the stored state. home() is the
 * common start for the tab tests: it stores a location before launching and returns only once the
 * server has it.
 */
package com.fenleren.fixupProvider

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.mutualFeatures.description.DescriptionActivity
import com.fenleren.fixupProvider.mutualFeatures.pickLocation.PickLocationActivity
import com.fenleren.fixupProvider.providerFeatures.createOffer.CreateOfferActivity
import com.fenleren.fixupProvider.providerFeatures.home.ProviderHomeActivity
import com.fenleren.fixupProvider.providerFeatures.offerDetails.OfferDetailsActivity
import com.fenleren.fixupProvider.providerFeatures.repairOrderDetails.RepairOrderDetailsActivity
import com.fenleren.stubbackend.Offer
import com.fenleren.stubbackend.Repair
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import com.fenleren.fixupProvider.mutualFeatures.login.LoginActivity
import com.fenleren.fixupProvider.mutualFeatures.splash.SplashActivity
import com.fenleren.fixupProvider.mutualFeatures.successPage.SuccessPageActivity
import com.fenleren.fixupProvider.providerFeatures.registerProviderSections.RegisterProviderSectionsActivity
import com.fenleren.stubbackend.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ProviderJobsTest : AppTest() {
    /**
     * Reads the stub server's record directly, so a test can check what a screen sent. first
     * throws if no user has that id.
     */
    private fun user(id: Int) = StubBackend.state.users.first { it.id == id }

    /** Lays the list out tall enough for its rows and returns row [i]. */
    private fun row(rv: RecyclerView, i: Int): View {
        // The width is exact but the height is capped at 4000 px, so only rows that fit get
        // holders. A row past that makes findViewHolderForAdapterPosition return null, and the !!
        // then throws.
        val spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), spec)
        rv.layout(0, 0, 1000, rv.measuredHeight)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun text(a: Activity, id: Int) = text(a.window.decorView, id)

    /** Taps row [i] of the choice dialog, once its list has loaded and it shows. */
    private fun pickInDialog(i: Int) {
        var rv: RecyclerView? = null
        // The condition saves the list it found in rv, so the tap uses the same list that passed
        // the check. A dialog that exists but is not yet showing keeps the wait going.
        waitFor("choices") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.rvSingleSelect).also { rv = it } != null }
        click(row(rv!!, i))
    }

    private fun awaitToast(text: String) = waitFor("toast $text") { toast() == text }

    /** The sub-rows of section [i], opening it first. */
    private fun openSection(rv: RecyclerView, i: Int): RecyclerView {
        // The row is fetched again after the header tap, so the list is laid out with the section
        // open before its sub-list is read.
        click(row(rv, i).findViewById(R.id.viewHeader))
        return row(rv, i).findViewById(R.id.rvSubCategory)
    }

    /**
     * Consumes the next started intent, fails unless it targets that class, and returns it so its
     * extras can be checked.
     */
    private fun started(cls: Class<*>): Intent = nextStarted().also { assertEquals(cls.name, it.component!!.className) }

    /** Taps the row that reads [label] in the bottom sheet or dialog shown last. */
    private fun tapInDialog(label: String) {
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case. first()
        // takes the earliest match in the view tree and throws if there is none.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
        click(found.first())
    }

    /**
     * The cast fails unless the latest dialog is an AlertDialog, so this only suits confirm
     * prompts, not the option sheets.
     */
    private fun confirm() = click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))

    /** A signed-in provider's home, once its stored location reached the server. */
    private fun home(): ProviderHomeActivity {
        logIn("500000001")
        // The location is stored before the home launches, and the wait below holds until the home
        // has sent it to the stub user.
        UseCaseImpl().saveProviderLocation(24.5, 46.5)
        val home = launch(ProviderHomeActivity::class.java)
        waitFor("location sent") { user(1).lat == 24.5 }
        return home
    }

    /** The list of the tab (or ViewPager2 page) the user sees now. */
    private fun shownList(home: ProviderHomeActivity, id: Int): RecyclerView {
        // The nav host's primary navigation fragment is the destination of the selected bottom
        // tab.
        var f: Fragment = home.supportFragmentManager.findFragmentById(R.id.nav_provider_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        // When that tab hosts pages, only the page on screen is resumed, so it replaces f. A tab
        // without child fragments keeps f.
        f.childFragmentManager.fragments.firstOrNull { it.isResumed }?.let { f = it }
        return f.requireView().findViewById(id)
    }

    /**
     * Drags the list down by finger till the spinner shows. The spinner calls the app's listener
     * when its animation ends on screen, and Robolectric draws nothing, so the listener is called here.
     */
    private fun pull(v: SwipeRefreshLayout) {
        val t = SystemClock.uptimeMillis()
        // All four events share one down time. The finger goes down near the top and is dragged
        // 890 px before lifting, far enough that the spinner must be running afterwards.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f))
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
        assertTrue(v.isRefreshing)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(v) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun registerSectionsThenLogInAsProvider() {
        val a = launch(RegisterProviderSectionsActivity::class.java, "relatedUserId" to 3)
        val rv = a.findViewById<RecyclerView>(R.id.rvSectionSelector)
        // All four sections must load before any tap, since row() needs their holders.
        waitFor("sections") { rv.adapter?.itemCount == 4 }
        // With nothing ticked, the send is refused with a toast and no screen starts.
        click(a.findViewById(R.id.btnSend))
        assertEquals(app.getString(R.string.should_select_services), toast())
        openSection(rv, 1)
        // Select all on section 1 ticks every sub-row, and the server then lists 21, 22 and 23 for
        // the related user.
        click(row(rv, 1).findViewById(R.id.tvSelectAll))
        click(a.findViewById(R.id.btnSend))
        assertEquals(SuccessPageActivity::class.java.name, nextStarted().component!!.className)
        assertEquals(listOf(21, 22, 23), user(3).services)
        // The success page leads to the splash; logging in now completes instead of reopening the sections.
        click(launch(SuccessPageActivity::class.java).findViewById(R.id.btnOk))
        assertEquals(SplashActivity::class.java.name, nextStarted().component!!.className)
        runBlockingIO { UseCaseImpl().getCountries() }
        val login = launch(LoginActivity::class.java)
        type(login.findViewById(R.id.tiePhone), "500000003")
        type(login.findViewById(R.id.tiePassword), "123456")
        click(login.findViewById(R.id.btnLogin))
        // The same login that DomainTest leaves unstored now lands on Splash with a stored
        // provider.
        assertEquals(SplashActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("provider", UseCaseImpl().getUserData()!!.type)
    }

    @Test
    fun editSectionsPreTickedFromStoredUser() {
        logIn("500000001")
        val a = launch(RegisterProviderSectionsActivity::class.java, "isEditThisPage" to true)
        val rv = a.findViewById<RecyclerView>(R.id.rvSectionSelector)
        waitFor("sections") { rv.adapter?.itemCount == 4 }
        val subs = openSection(rv, 0)
        // Section 0's first three sub-rows come pre-ticked from the stored user: ticked, ticked,
        // unticked.
        assertEquals(listOf(true, true, false), (0..2).map { row(subs, it).findViewById<CheckBox>(R.id.cbSelect).isChecked })
        // Each tap flips one box, unticking row 1 and ticking row 2. The other sections' ticks are
        // sent unchanged, which is why 21 and 31 stay in the saved list.
        click(row(subs, 1))
        click(row(subs, 2))
        click(a.findViewById(R.id.btnSend))
        awaitToast(app.getString(R.string.success_process))
        assertTrue(a.isFinishing)
        // The server record and the stored user both carry the new list, in the same order.
        assertEquals(listOf(11, 13, 21, 31), user(1).services)
        assertEquals(listOf(11, 13, 21, 31), UseCaseImpl().getUserData()!!.services!!.map { it.id })
    }

    @Test
    fun startPicksLocationThenHomeSendsIt() {
        logIn("500000001")
        // No location is saved here, unlike in home(), and the first screen Splash starts is the
        // location picker. The permission is granted before Splash launches.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = launch(SplashActivity::class.java)
        val pick = started(PickLocationActivity::class.java)
        val picker = launch<PickLocationActivity>(pick)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 21.5; longitude = 39.2 }
        // The fix is delivered through the shadow LocationManager, as a GPS reading would arrive.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        // The camera's idle shows the pick (the address stays blank: Robolectric's geocoder knows none).
        waitFor("camera idle") { picker.findViewById<View>(R.id.viewControllers).visibility == View.VISIBLE }
        click(picker.findViewById(R.id.fabNext))
        assertEquals(LatLng(21.5, 39.2), shadowOf(picker).resultIntent.getParcelableExtra<LatLng>("location"))
        // The picker's result is handed back to Splash directly, and Splash then starts the
        // provider home.
        shadowOf(splash).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        launch<ProviderHomeActivity>(started(ProviderHomeActivity::class.java))
        // The home sends the picked point, so both coordinates are checked on the stub user.
        waitFor("location sent") { user(1).lat == 21.5 && user(1).lng == 39.2 }
    }

    @Test
    fun changeLocationFromHomeTellsServer() {
        val home = home()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        click(home.findViewById(R.id.tvChangeLocation))
        val pick = started(PickLocationActivity::class.java)
        // The picker itself is not run. Its result goes straight to the home, with the LatLng
        // under the same location key the picker uses.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("location", LatLng(21.5, 39.2)))
        waitFor("location sent") { user(1).lat == 21.5 && user(1).lng == 39.2 }
        // The picked point is also stored locally, since getProviderLocation reads it back.
        assertEquals(21.5, UseCaseImpl().getProviderLocation().latitude, 0.0)
    }

    @Test
    fun availabilitySwitch() {
        val sw = home().findViewById<Switch>(R.id.swEnable)
        // The switch starts on for this account. Turning it off stores 0 locally and sends 0 to
        // the server.
        assertTrue(sw.isChecked)
        click(sw)
        waitFor("saved") { UseCaseImpl().getUserData()!!.receiveOrders == 0 }
        assertEquals(0, user(1).receiveOrders)
        // The switch is read only after settle(), once the work pending after the save has run.
        settle()
        assertFalse(sw.isChecked)
    }

    @Test
    fun homeRequestsRefreshAndOpen() {
        val home = home()
        val rv = home.findViewById<RecyclerView>(R.id.rvHomeOrders)
        // The first page holds ten requests, newest first, so row 0 has the highest id.
        waitFor("requests") { rv.adapter?.itemCount == 10 }
        assertEquals("#19", text(row(rv, 0), R.id.tvOrderNumber))
        // A newer repair added to the stub state must appear at the top, but only after a pull to
        // refresh.
        StubBackend.state.repairs += Repair(20, 1, 1, orderDate = "2024-06-01 09:00")
        pull(home.findViewById(R.id.swipeToRefresh))
        waitFor("refreshed") { text(row(rv, 0), R.id.tvOrderNumber) == "#20" }
        assertFalse(home.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing)
        click(row(rv, 0))
        assertEquals(20, started(RepairOrderDetailsActivity::class.java).getIntExtra("orderId", -1))

        val srl = home.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        // With the network off the refresh fails, and the spinner must still stop.
        offline {
            pull(srl)
            waitFor("spinner stopped after a failed refresh") { !srl.isRefreshing }
        }
    }

    @Test
    fun currentAndCompletedTabsPaged() {
        val home = home()
        click(home.findViewById(R.id.providerOrdersFragment))
        var rv = shownList(home, R.id.rvRecycler)
        waitFor("current page 1") { rv.adapter?.itemCount == 10 }
        // Scrolling to row 9, the last of the first page, loads the next page. Ten rows become
        // fourteen, so page two holds four.
        rv.scrollToPosition(9)
        waitFor("current page 2") { rv.adapter?.itemCount == 14 }
        assertEquals("#6", text(row(rv, 13), R.id.tvOrderNumber))
        home.findViewById<TabLayout>(R.id.tabCompanyOrders).getTabAt(1)!!.select()
        // settle() lets the pager show tab 1, the completed list, before shownList looks for the
        // resumed page.
        settle()
        rv = shownList(home, R.id.rvRecycler)
        waitFor("completed") { rv.adapter?.itemCount == 4 }
        // Completed orders also run from the highest id down.
        assertEquals(listOf("#4", "#3", "#2", "#1"), (0..3).map { text(row(rv, it), R.id.tvOrderNumber) })
        click(row(rv, 0))
        assertEquals(4, started(RepairOrderDetailsActivity::class.java).getIntExtra("orderId", -1))
    }

    @Test
    fun refuseOneAcceptAnotherThenMarkItDone() {
        logIn("500000001")
        var a = launch(RepairOrderDetailsActivity::class.java, "orderId" to 19)
        waitFor("details") { text(a, R.id.tvOrderNumber) == "#19" }
        // Order 19 is new. Refusing it hides the new-order actions and marks it refused on the
        // server.
        click(a.findViewById(R.id.btnRefuse))
        waitFor("refused") { a.findViewById<View>(R.id.viewNewActions).visibility == View.GONE }
        assertEquals("refused", StubBackend.state.repairs.first { it.id == 19 }.status)
        a = launch(RepairOrderDetailsActivity::class.java, "orderId" to 18)
        waitFor("details") { a.findViewById<View>(R.id.viewNewActions).visibility == View.VISIBLE }
        // Accepting moves order 18 to process and shows the done button. Marking it done needs the
        // confirm dialog before the status becomes done.
        click(a.findViewById(R.id.btnAccept))
        waitFor("accepted") { a.findViewById<View>(R.id.btnRepairDone).visibility == View.VISIBLE }
        assertEquals("process", StubBackend.state.repairs.first { it.id == 18 }.status)
        click(a.findViewById(R.id.btnRepairDone))
        confirm()
        waitFor("done") { a.findViewById<View>(R.id.btnRepairDone).visibility == View.GONE }
        assertEquals("done", StubBackend.state.repairs.first { it.id == 18 }.status)
    }

    @Test
    fun offersPagedAndSheetOpensEdit() {
        // Nine more offers for this provider join the three the state starts with, making twelve,
        // so the second page adds two.
        for (id in 4..12) StubBackend.state.offers += Offer(id, 1, 1, 12, "$id")
        val home = home()
        click(home.findViewById(R.id.providerOffersFragment))
        val rv = shownList(home, R.id.rvOffers)
        waitFor("page 1") { rv.adapter?.itemCount == 10 }
        assertEquals("12 " + app.getString(R.string.sar), text(row(rv, 0), R.id.tvProductPrice))
        rv.scrollToPosition(9)
        waitFor("page 2") { rv.adapter?.itemCount == 12 }
        // Row 11, the last, holds offer 1, so the list runs from the highest id down. Edit in its
        // sheet opens the form with that id.
        click(row(rv, 11).findViewById(R.id.ivProductOptions))
        tapInDialog(app.getString(R.string.edit))
        assertEquals(1, started(CreateOfferActivity::class.java).getIntExtra("offerId", -1))
    }

    @Test
    fun createOffer() {
        logIn("500000001")
        val a = launch(CreateOfferActivity::class.java)
        click(a.findViewById(R.id.tieMainCategory))
        // Main category row 1 and its sub row 0 are saved as category 2 and subcategory 21. The
        // sub field shows name and price joined by a bar.
        pickInDialog(1)
        click(a.findViewById(R.id.tieSubCategory))
        pickInDialog(0)
        assertEquals("Leak repair | 120 " + app.getString(R.string.sar), text(a, R.id.tieSubCategory))
        // The tieProductName field carries the offer price, which is saved as the string 80.
        type(a.findViewById(R.id.tieProductName), "80")
        click(a.findViewById(R.id.btnAddProduct))
        awaitToast(app.getString(R.string.success_process))
        assertTrue(a.isFinishing)
        val o = StubBackend.state.offers.last()
        assertEquals(listOf(1, 2, 21, "80"), listOf(o.providerId, o.mainCategoryId, o.subcategoryId, o.offer))
    }

    @Test
    fun offerDetailsWithSlider() {
        logIn("500000001")
        val a = launch(OfferDetailsActivity::class.java, "offerId" to 1)
        waitFor("details") { text(a, R.id.tvProductNameDetails) == "Wiring" }
        assertEquals("120 " + app.getString(R.string.sar), text(a, R.id.tvPriceBlueInProduct))
        assertEquals("150 " + app.getString(R.string.sar), text(a, R.id.tvPriceGreyInProduct))
        assertEquals(1, a.findViewById<ViewPager>(R.id.vpSlider).adapter!!.count)
        click(a.findViewById(R.id.viewDescription))
        assertTrue(started(DescriptionActivity::class.java).getStringExtra("targetModel")!!.startsWith("Wiring by"))
    }

    @Test
    fun editOffer() {
        logIn("500000001")
        val a = launch(CreateOfferActivity::class.java, "offerId" to 1)
        // Prefill counts as done once the price field reads 120, offer 1's saved price.
        waitFor("prefilled") { text(a, R.id.tieProductName) == "120" }
        assertEquals("Electricity", text(a, R.id.tieMainCategory))
        click(a.findViewById(R.id.tieSubCategory))
        // Sub row 1 of this category is subcategory 12, which the saved offer then holds.
        pickInDialog(1)
        type(a.findViewById(R.id.tieProductName), "90")
        click(a.findViewById(R.id.btnAddProduct))
        awaitToast(app.getString(R.string.success_process))
        val o = StubBackend.state.offers.first { it.id == 1 }
        assertEquals(listOf(12, "90"), listOf(o.subcategoryId, o.offer))
    }

    @Test
    fun deleteOfferFromSheetAfterConfirm() {
        val home = home()
        click(home.findViewById(R.id.providerOffersFragment))
        val rv = shownList(home, R.id.rvOffers)
        // The provider has three offers. Deleting row 0, the highest id, leaves offers 1 and 2 in
        // the state.
        waitFor("offers") { rv.adapter?.itemCount == 3 }
        click(row(rv, 0).findViewById(R.id.ivProductOptions))
        tapInDialog(app.getString(R.string.delete))
        confirm()
        waitFor("reloaded") { rv.adapter?.itemCount == 2 }
        assertEquals(listOf(1, 2), StubBackend.state.offers.map { it.id })
    }

    /** No subcategory sends nothing; a subcategory before its main category is refused; a server refusal shows. */
    @Test
    fun offerFormRefusals() {
        logIn("500000001")
        val a = launch(CreateOfferActivity::class.java)
        // Opening the subcategory picker before any main category is refused with a toast.
        click(a.findViewById(R.id.tieSubCategory))
        assertEquals(app.getString(R.string.select_main_catgory_first), toast())
        click(a.findViewById(R.id.tieMainCategory))
        pickInDialog(0)
        type(a.findViewById(R.id.tieProductName), "80")
        click(a.findViewById(R.id.btnAddProduct))
        // With no subcategory, its field's layout is marked and nothing is sent.
        assertNotNull(a.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.tilSubCategory).error)
        click(a.findViewById(R.id.tieSubCategory))
        pickInDialog(0)
        // A price of 0 passes the form, but the server's refusal is shown as a toast. The screen
        // stays open and the state still has its three offers.
        type(a.findViewById(R.id.tieProductName), "0")
        click(a.findViewById(R.id.btnAddProduct))
        awaitToast("Enter a valid price")
        assertFalse(a.isFinishing)
        assertEquals(3, StubBackend.state.offers.size)
    }
}
