/*
 * Drives the company side of the app through its screens against the stub backend: registering and
 * editing company info, the home dashboard, the order tabs and details, and the product list,
 * editor and details. Each test either builds a screen with launch or opens the intent that the
 * previous screen started. It then taps views and answers picker and map screens with
 * receiveResult. Finally it compares what is shown with StubBackend.state, or reads that state to
 * see what the server stored. Lists and dialogs are read by laying RecyclerViews out on a tall
 * fake screen so every row has a view.
 */
package com.fenleren.fixupProvider

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.companyFeatures.buyingOrderDetails.BuyingOrderDetailsActivity
import com.fenleren.fixupProvider.companyFeatures.createProduct.CreateProductActivity
import com.fenleren.fixupProvider.companyFeatures.home.CompanyHomeActivity
import com.fenleren.fixupProvider.companyFeatures.productDetails.ProductDetailsActivity
import com.fenleren.fixupProvider.companyFeatures.registerCompanyInfo.RegisterCompanyInfoActivity
import com.fenleren.fixupProvider.mutualFeatures.chat.ChatActivity
import com.fenleren.fixupProvider.mutualFeatures.description.DescriptionActivity
import com.fenleren.fixupProvider.mutualFeatures.profile.ProfileActivity
import com.fenleren.fixupProvider.mutualFeatures.successPage.SuccessPageActivity
import com.fenleren.stubbackend.Product
import com.fenleren.stubbackend.StubBackend
import com.fenleren.stubbackend.png
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.util.Locale

/**
 * Registering a shadow gives this class its own sandbox; the runner's package exclusion is what
 * lets it still reach the shared server.
 */
@Config(shadows = [CompanyJobsTest.OneAddressGeocoder::class])
class CompanyJobsTest : AppTest() {
    /** Robolectric's Geocoder knows no address; this one answers every point with [ADDRESS]. */
    @Implements(Geocoder::class)
    class OneAddressGeocoder {
        @Implementation
        fun getFromLocation(lat: Double, lng: Double, max: Int) = listOf(Address(Locale.US).apply { setAddressLine(0, ADDRESS) })
    }

    companion object {
        const val ADDRESS = "Olaya Street, Riyadh"
    }

    /**
     * Read live on each use, so it always reflects the state after the per-test reset and any
     * changes the app has sent.
     */
    private val state get() = StubBackend.state
    /**
     * The seeded user with id 2, whose company record the edit test checks after logging in as
     * 500000002.
     */
    private val company get() = state.users.first { it.id == 2 }
    private fun <T : Activity> open(intent: Intent): T = launch(intent)
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun str(id: Int) = app.getString(id)

    /** A small picture behind a content Uri, as the picker hands it over. */
    private fun picture(name: String): Uri = Uri.parse("content://picker/$name").also {
        // Every read of this Uri through the content resolver gets a fresh stream of the same
        // small PNG, as the screens expect from a picker.
        shadowOf(app.contentResolver).registerInputStreamSupplier(it) { ByteArrayInputStream(png(0x3366CC)) }
    }

    /** Answers the picker or map screen that the last tap opened. */
    private fun answer(a: Activity, data: Intent) {
        // nextStarted consumes the start that the tap caused, and receiveResult answers that exact
        // request with RESULT_OK, so the activity's result handling runs.
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, data)
        settle()
    }

    private fun pickImages(a: Activity, field: View, vararg names: String) {
        // The permission is granted before the tap, so the screen's permission check finds it
        // already held.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        click(field)
        val uris = names.map(::picture)
        answer(a, Intent().apply {
            // The first Uri starts the ClipData and the rest are added as items, and data is set
            // as well. For m1 and m2 this gives a two-item clip with data m1, so both single-pick
            // and multi-pick reading paths find pictures.
            clipData = ClipData.newRawUri(null, uris[0]).also { c -> uris.drop(1).forEach { c.addItem(ClipData.Item(it)) } }
            data = uris[0]
        })
    }

    /** The rows a list shows, laid out on a tall screen. */
    private fun rows(rv: RecyclerView): List<View> {
        // An exact 1080 x 6000 measure and layout makes the RecyclerView bind every row that fits.
        // Positions that get no holder return null and are dropped by mapNotNull, so a list taller
        // than 6000 px would come back short.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Every row must hold a TextView with [id], or the call fails.
     */
    private fun rowTexts(rv: RecyclerView, id: Int) = rows(rv).map { it.findViewById<TextView>(id).text.toString() }

    /** Taps rows of the choice dialog now showing, then its OK when it has one. */
    private fun choose(vararg at: Int) {
        // Indexes in [at] are adapter positions in the dialog's rvSingleSelect list, tapped in the
        // given order.
        val dialog = ShadowDialog.getLatestDialog()
        val list = rows(dialog.findViewById(R.id.rvSingleSelect))
        at.forEach { list[it].performClick() }
        // The typed findViewById returns null when the dialog has no OK view, and the ?. then
        // skips the tap.
        dialog.findViewById<View?>(R.id.tvOk)?.performClick()
        settle()
    }

    /** Taps the row titled [title] of the bottom sheet now showing. */
    private fun sheet(title: String) {
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches views whose text contains [title], ignoring case, and
        // single() fails unless exactly one view matches.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
        click(found.single())
    }

    /**
     * Taps the positive button of the latest dialog, which has to be an androidx AlertDialog.
     */
    private fun confirm() = click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))

    /**
     * Logs in as the company account, then taps the bottom navigation item [tab]; passing 0 stays
     * on the first tab.
     */
    private fun home(tab: Int): CompanyHomeActivity {
        logIn("500000002")
        return launch(CompanyHomeActivity::class.java).also { if (tab != 0) click(it.findViewById(tab)) }
    }

    /**
     * Only rows that fit on the tall layout can be reached this way.
     */
    private fun RecyclerView.row(i: Int) = rows(this)[i]

    @Test
    fun finishCompanyRegistrationThenLogInToCompanyHome() {
        // User 4 starts with no company; the refusal test later in this file relies on that.
        val a = launch(RegisterCompanyInfoActivity::class.java, "relatedUserId" to 4)
        type(a.findViewById(R.id.tieCompanyName), "Fresh Tools")
        pickImages(a, a.findViewById(R.id.tieCompanyLogo), "logo.png")
        type(a.findViewById(R.id.tieCompanyDescription), "Hand tools")
        type(a.findViewById(R.id.tieCommercialNo), "7001")
        click(a.findViewById(R.id.tieCompanyActivity))
        // Rows 0 and 2 are chosen; the checks further down expect the field to read "Electricity,
        // Air conditioning" and the stored categories to be 1 and 3.
        choose(0, 2)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        click(a.findViewById(R.id.tieLocation))
        // The map screen answers with a LatLng under "location", and the address stored for it
        // comes from OneAddressGeocoder.
        answer(a, Intent().putExtra("location", LatLng(24.7, 46.6)))
        pickImages(a, a.findViewById(R.id.tieCompanyPainting), "shop.png")
        click(a.findViewById(R.id.tieCompanyMembership))
        // Row 2 of the membership list is expected to be stored as packageId 3.
        choose(2)
        click(a.findViewById(R.id.cbTerms))
        click(a.findViewById(R.id.btnConfirm))
        assertEquals("Electricity, Air conditioning", text(a, R.id.tieCompanyActivity))
        val success = nextStarted()
        assertEquals(SuccessPageActivity::class.java.name, success.component!!.className)
        val c = state.users.first { it.id == 4 }.company!!
        assertEquals(listOf("Fresh Tools", "Hand tools", "7001", ADDRESS), listOf(c.name, c.desc, c.commercialRegistrationNo, c.address))
        assertEquals(listOf(1, 3), c.categories)
        assertEquals(Triple(24.7, 46.6, 3), Triple(c.lat, c.lng, c.packageId))
        // The logo and the shop picture are uploaded separately, so they must be stored under
        // different names.
        assertTrue(c.logo.isNotEmpty() && c.image.isNotEmpty() && c.logo != c.image)

        // OK -> splash -> login (nothing stored) -> the account now logs in to its home.
        click(open<Activity>(success).findViewById(R.id.btnOk))
        // The success screen's OK starts the splash screen, and the splash in turn starts login.
        open<Activity>(nextStarted())
        val login = open<Activity>(nextStarted())
        type(login.findViewById(R.id.tiePhone), "500000004")
        type(login.findViewById(R.id.tiePassword), "123456")
        click(login.findViewById(R.id.btnLogin))
        // Opens the screen that login started, and that screen must then start the company home.
        open<Activity>(nextStarted())
        assertEquals(CompanyHomeActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun editCompanyInfoChangesServerAndStoredUser() {
        logIn("500000002")
        // The profile screen is opened with USER_TYPE 1, and its edit view starts the company info
        // editor.
        click(launch(ProfileActivity::class.java, "USER_TYPE" to 1).findViewById(R.id.viewEditInfo))
        val a = open<Activity>(nextStarted())
        assertEquals("Cool Parts Co.", text(a, R.id.tieCompanyName))
        // The membership label shown is the one for the seeded packageId 2, which stays unchanged
        // below.
        assertEquals("Silver", text(a, R.id.tieCompanyMembership))
        type(a.findViewById(R.id.tieCompanyName), "Cooler Parts")
        type(a.findViewById(R.id.tieCompanyDescription), "New stock")
        // Only the name and description were typed, so every other field below must keep its
        // seeded value.
        click(a.findViewById(R.id.btnConfirm))
        assertEquals(str(R.string.success_process), toast())
        assertTrue(a.isFinishing)
        val c = company.company!!
        assertEquals(listOf("Cooler Parts", "New stock", "logo_2.png", "1010123456"), listOf(c.name, c.desc, c.logo, c.commercialRegistrationNo))
        assertEquals(listOf(1, 3) to 2, c.categories to c.packageId)
        // The stored user is updated as well as the server, so later screens show the new name.
        assertEquals("Cooler Parts", UseCaseImpl().userData!!.company!!.name)
    }

    @Test
    fun dashboardCountersAndNewestOrdersPullToRefresh() {
        val a = home(0)
        val mine = state.orders.filter { it.companyId == 2 }
        // The expected counters are computed from the seeded orders, so changing the seed does not
        // break this check.
        assertEquals(listOf("${mine.count { it.orderStatus == "process" }}", "${mine.count { it.orderStatus == "done" }}", "${mine.size}"),
            listOf(text(a, R.id.tvNewOrderCount), text(a, R.id.tvCompletedOrderCount), text(a, R.id.tvTotalOrderCount)))
        val rv = a.findViewById<RecyclerView>(R.id.rvHomeOrders)
        // The ten newest orders, #16 down to #7, fill the home list.
        assertEquals((16 downTo 7).map { "#$it" }, rowTexts(rv, R.id.tvOrderNumber))

        // Marking #16 done on the server means the refreshed list is expected to start at #15.
        state.orders.first { it.id == 16 }.orderStatus = "done"
        val srl = a.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
        val t = SystemClock.uptimeMillis()
        // One long downward drag at x 100, with every event given the same timestamp, is enough to
        // start the refresh spinner.
        listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 900f,
            MotionEvent.ACTION_UP to 900f).forEach { (action, y) -> srl.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)) }
        assertTrue("spinner shown", srl.isRefreshing)
        // The spinner calls its listener when its view animation ends, which takes drawn frames, and
        // Robolectric draws none: make that call.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits for the reload to reach the list, with #15 now in row 0.
        waitFor("refreshed orders") { rowTexts(rv, R.id.tvOrderNumber).firstOrNull() == "#15" }
        assertTrue(!srl.isRefreshing)

        click(rv.row(0))
        // Row 0 is now order 15, and tapping it passes that id as orderId.
        assertEquals(15, nextStarted().getIntExtra("orderId", -1))

        // A failed refresh stops the spinner too.
        offline {
            // No drag happens here, so the spinner is set by hand before the listener runs with
            // the server down.
            srl.isRefreshing = true
            listener.onRefresh()
            waitFor("spinner stopped after a failed refresh") { !srl.isRefreshing }
        }
    }

    @Test
    fun newAndCompletedOrdersTabsPaged() {
        val a = home(R.id.companyOrdersFragment)
        val pager = a.findViewById<ViewPager2>(R.id.vpCompanyOrders)
        // The pager's child 0 is its inner RecyclerView, and page i holds its own rvRecycler. The
        // !! fails if page i has not been laid out yet.
        fun page(i: Int) = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView.findViewById<RecyclerView>(R.id.rvRecycler)
        val current = page(0)
        assertEquals(10, current.adapter!!.itemCount)
        // Scrolling far past the end makes the list load page 2. The 12 in-process orders, #16
        // down to #5, then show as 10 plus 2.
        current.scrollBy(0, 100000)
        waitFor("page 2") { current.adapter!!.itemCount == 12 }
        assertEquals((16 downTo 5).map { "#$it" }, rowTexts(current, R.id.tvOrderNumber))
        click(current.row(0))
        assertEquals(16, nextStarted().getIntExtra("orderId", -1))

        click(a.findViewById<TabLayout>(R.id.tabCompanyOrders).getTabAt(1)!!.view)
        // Waits until the pager has switched and the completed page shows its 4 done orders.
        waitFor("completed tab") { pager.currentItem == 1 && rows(page(1)).size == 4 }
        assertEquals((4 downTo 1).map { "#$it" }, rowTexts(page(1), R.id.tvOrderNumber))
        // Row 3 of the completed tab is order #1.
        click(page(1).row(3))
        val open = nextStarted()
        assertEquals(BuyingOrderDetailsActivity::class.java.name to 1, open.component!!.className to open.getIntExtra("orderId", -1))
    }

    @Test
    fun orderDetailsCallChatAndMarkDelivered() {
        logIn("500000002")
        val a = launch(BuyingOrderDetailsActivity::class.java, "orderId" to 16)
        assertEquals(listOf("#16", "2024-05-16 14:52", str(R.string.pay_visa), "Sara Hassan", ADDRESS),
            listOf(R.id.tvOrderNumber, R.id.tvDate, R.id.tvPaymentType, R.id.tvBuyerName, R.id.tvBuyerAddress).map { text(a, it) })
        // The distance depends on the coordinates, so only its format is checked: a positive
        // number with two decimals followed by km, in brackets.
        assertTrue(text(a, R.id.tvDistance), Regex("\\([1-9]\\d*\\.\\d\\d km\\)").matches(text(a, R.id.tvDistance)))
        // The cart total is 2 x 120 + 310 = 550, and adding 15 shipping gives 565.
        assertEquals(listOf("550 SAR", "15 SAR", "565 SAR"), listOf(R.id.tvTotalCart, R.id.tvShippingValue, R.id.tvTotal).map { text(a, it) })
        val items = a.findViewById<RecyclerView>(R.id.rvOrderContent)
        assertEquals(listOf("LED panel", "R410 gas can"), rowTexts(items, R.id.tvMTitle))
        assertEquals(listOf("Qty: 2", "Qty: 1"), rowTexts(items, R.id.tvCount))
        assertEquals(listOf("120 SAR", "310 SAR"), rowTexts(items, R.id.tvPrice))
        val map = a.findViewById<android.widget.ImageView>(R.id.ivMap)
        // The map image loads in the background, so the test waits for a drawable to appear.
        waitFor("map image") { map.drawable != null }

        click(a.findViewById(R.id.btnCall))
        val dial = nextStarted()
        assertEquals(Intent.ACTION_DIAL to "tel:+966522222222", dial.action to dial.dataString)
        click(a.findViewById(R.id.btnOpenChat))
        val chat = nextStarted()
        assertEquals(ChatActivity::class.java.name to 6, chat.component!!.className to chat.getIntExtra("chatId", -1))

        click(a.findViewById(R.id.ivActionDone))
        // Marking the order done goes through a confirm dialog, and only the positive button sends
        // it.
        confirm()
        assertEquals("done", state.orders.first { it.id == 16 }.orderStatus)
        // The screen redraws after the reply arrives, hiding the contact methods once the order is
        // delivered.
        waitFor("redrawn as delivered") { a.findViewById<View>(R.id.viewContactMethods).visibility == View.GONE }
        assertEquals(View.GONE, a.findViewById<View>(R.id.ivActionDone).visibility)
    }

    @Test
    fun productsPagedAndSheetOpensEditor() {
        // Seven extra products for company 2 join its five seeded ones, making 12. That is a full
        // first page of 10 and a second page of 2.
        repeat(7) { state.products += Product(100 + it, 2, 1, 11, "Extra $it", "", 10.0) }
        val a = home(R.id.companyProductsFragment)
        val rv = a.findViewById<RecyclerView>(R.id.rvProducts)
        assertEquals(10, rv.adapter!!.itemCount)
        rv.scrollBy(0, 100000)
        waitFor("page 2") { rv.adapter!!.itemCount == 12 }
        // Reversed because the list shows the newest product first.
        val mine = state.products.filter { it.companyId == 2 }.reversed()
        assertEquals(mine.map { it.name }, rowTexts(rv, R.id.tvProductName))
        // Row 11 is the oldest product, product 1 at 45 SAR.
        assertEquals(listOf("Air conditioning", "45 SAR"), listOf(rowTexts(rv, R.id.tvProductCategory)[9], rowTexts(rv, R.id.tvProductPrice)[11]))

        click(rv.row(11))
        assertEquals(ProductDetailsActivity::class.java.name to 1, nextStarted().let { it.component!!.className to it.getIntExtra("productId", -1) })
        // The options icon opens a bottom sheet, and its edit row opens the editor for that same
        // product.
        click(rv.row(11).findViewById(R.id.ivProductOptions))
        sheet(str(R.string.edit))
        assertEquals(CreateProductActivity::class.java.name to 1, nextStarted().let { it.component!!.className to it.getIntExtra("productId", -1) })
    }

    @Test
    fun createProductWithImages() {
        val list = home(R.id.companyProductsFragment)
        click(list.findViewById(R.id.fabCreateProduct))
        val a = open<Activity>(nextStarted())
        click(a.findViewById(R.id.tieMainCategory))
        // Main category row 1 and subcategory row 0 are expected to be stored as ids 3 and 31.
        choose(1)
        click(a.findViewById(R.id.tieSubCategory))
        choose(0)
        type(a.findViewById(R.id.tieProductName), "Fan motor")
        type(a.findViewById(R.id.tieProductDescription), "Motor for indoor units")
        type(a.findViewById(R.id.tieProductPrice), "75")
        pickImages(a, a.findViewById(R.id.viewAttachImages), "m1.png", "m2.png")
        assertEquals(2, a.findViewById<RecyclerView>(R.id.rvProductImages).adapter!!.itemCount)
        click(a.findViewById(R.id.btnAddProduct))
        assertTrue(a.isFinishing)
        // The new product gets id 6, the next one after the five seeded products.
        val p = state.products.last()
        assertEquals(listOf<Any>(6, 2, 3, 31, "Fan motor", "Motor for indoor units", 75.0, 2),
            listOf(p.id, p.companyId, p.mainCategoryId, p.subcategoryId, p.name, p.desc, p.price, p.images.size))
    }

    @Test
    fun productDetailsWithSliderDescriptionAndMenu() {
        logIn("500000002")
        val a = launch(ProductDetailsActivity::class.java, "productId" to 1)
        assertEquals(listOf("Copper cable 10 m", "45 SAR", "2.5 mm copper cable roll."),
            listOf(R.id.tvProductNameDetails, R.id.tvPriceBlueInProduct, R.id.tvDetails).map { text(a, it) })
        // Product 1 has two images, so the slider's adapter holds two pages.
        assertEquals(2, a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpSlider).adapter!!.count)
        click(a.findViewById(R.id.viewDescription))
        val desc = nextStarted()
        assertEquals(DescriptionActivity::class.java.name to "2.5 mm copper cable roll.", desc.component!!.className to desc.getStringExtra("targetModel"))
        // The toolbar's options item opens the same sheet as the list's options icon.
        shadowOf(a).clickMenuItem(R.id.action_options)
        sheet(str(R.string.edit))
        assertEquals(1, nextStarted().getIntExtra("productId", -1))
    }

    @Test
    fun editProductFieldsAndImages() {
        logIn("500000002")
        // Passing productId opens the editor in edit mode, filled with product 1's values.
        val a = launch(CreateProductActivity::class.java, "productId" to 1)
        assertEquals(listOf("Electricity", "Wiring", "Copper cable 10 m", "45"),
            listOf(R.id.tieMainCategory, R.id.tieSubCategory, R.id.tieProductName, R.id.tieProductPrice).map { text(a, it) })
        val images = a.findViewById<RecyclerView>(R.id.rvProductImages)
        // Removes image 1. The picture picked next is stored as image 8, so product 1 ends with
        // images 2 and 8.
        click(images.row(0).findViewById(R.id.ivClose))
        pickImages(a, a.findViewById(R.id.viewAttachImages), "new.png")
        type(a.findViewById(R.id.tieProductName), "Copper cable 20 m")
        type(a.findViewById(R.id.tieProductPrice), "80")
        click(a.findViewById(R.id.btnAddProduct))
        assertTrue(a.isFinishing)
        val p = state.products.first { it.id == 1 }
        assertEquals(listOf<Any>("Copper cable 20 m", 80.0, 11), listOf(p.name, p.price, p.subcategoryId))
        assertEquals(listOf(2, 8), p.images.map { it.id })
    }

    @Test
    fun deleteProductAfterConfirm() {
        val a = home(R.id.companyProductsFragment)
        val rv = a.findViewById<RecyclerView>(R.id.rvProducts)
        // Row 0 is product 5, the newest of the five seeded products.
        click(rv.row(0).findViewById(R.id.ivProductOptions))
        sheet(str(R.string.delete))
        confirm()
        assertNull(state.products.find { it.id == 5 })
        // After the delete the list reloads and shows the remaining four products, newest first.
        waitFor("reloaded list") { rowTexts(rv, R.id.tvProductName) == listOf("R410 gas can", "AC filter", "LED panel", "Copper cable 10 m") }
    }

    @Test
    fun missingFieldsSendNothingAndCreateWithoutSubcategoryIsRefused() {
        val reg = launch(RegisterCompanyInfoActivity::class.java, "relatedUserId" to 4)
        // Nothing is filled in, so the terms toast and the field errors must appear, and no
        // request or screen start may follow.
        click(reg.findViewById(R.id.btnConfirm))
        assertEquals(str(R.string.should_accept_terms), toast())
        assertNotNull(reg.findViewById<TextInputLayout>(R.id.tilCompanyName).error)
        assertNull(state.users.first { it.id == 4 }.company)
        assertNull(shadowOf(app).nextStartedActivity)

        logIn("500000002")
        val a = launch(CreateProductActivity::class.java)
        click(a.findViewById(R.id.tieSubCategory))
        // Tapping the subcategory field before any main category is picked only shows a toast.
        assertEquals(str(R.string.select_main_catgory_first), toast())
        click(a.findViewById(R.id.tieMainCategory))
        choose(0)
        click(a.findViewById(R.id.tieSubCategory))
        choose(1)
        // Choosing another main category drops the subcategory picked under the first one.
        click(a.findViewById(R.id.tieMainCategory))
        choose(1)
        // The subcategory field is emptied when the main category changes.
        assertEquals("", text(a, R.id.tieSubCategory))
        type(a.findViewById(R.id.tieProductName), "Loose part")
        type(a.findViewById(R.id.tieProductDescription), "No subcategory")
        type(a.findViewById(R.id.tieProductPrice), "5")
        click(a.findViewById(R.id.btnAddProduct))
        // The save is refused on the client: this toast shows, and the subcategory field gets an
        // error.
        assertEquals(str(R.string.select_at_least_pic), toast())
        assertNotNull(a.findViewById<TextInputLayout>(R.id.tilSubCategory).error)
        // Still the five seeded products, so nothing was sent.
        assertEquals(5, state.products.size)
        assertTrue(!a.isFinishing)
    }

    @Test
    fun failedCallsShowTheServerError() {
        logIn("500000002")
        val order = launch(BuyingOrderDetailsActivity::class.java, "orderId" to 16)
        click(order.findViewById(R.id.ivActionDone))
        // The order becomes done on the server between the tap and the confirm, so the server
        // refuses and its message is shown as the toast.
        state.orders.first { it.id == 16 }.orderStatus = "done"
        confirm()
        assertEquals("This order is not in process", toast())

        val edit = launch(CreateProductActivity::class.java, "productId" to 2)
        // A price of 0 reaches the server and is refused there, so the editor stays open and
        // product 2 keeps its price of 120.
        type(edit.findViewById(R.id.tieProductPrice), "0")
        click(edit.findViewById(R.id.btnAddProduct))
        assertEquals("Enter a valid price", toast())
        assertTrue(!edit.isFinishing)
        assertEquals(120.0, state.products.first { it.id == 2 }.price, 0.0)
    }
}
