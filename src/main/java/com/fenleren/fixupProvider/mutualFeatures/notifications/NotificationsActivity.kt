/*
 * Shows the user's notifications in a paged list and opens the screen that a tapped notification
 * points to. onCreate sets the toolbar, wires the RecyclerView and its PaginationScrollListener,
 * then loads page 1 through viewProcessActivity. Later pages load through silentProcessActivity as
 * the user scrolls. The listener reads isLoading and isLastPage. loadMoreItems sets isLoading
 * before getMoreItems moves currentPage forward. The paging callbacks clear isLoading and work out
 * isLastPage again from the response's last_page. Taps come back through onNotificationClicked,
 * which chooses where to go from notificationableType.
 */
package com.fenleren.fixupProvider.mutualFeatures.notifications

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.NotificationModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.buyingOrderDetails.BuyingOrderDetailsActivity
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.PaginationScrollListener
import com.fenleren.fixupProvider.mutualFeatures.rates.RatesActivity
import com.fenleren.fixupProvider.mutualFeatures.wallet.WalletActivity
import com.fenleren.fixupProvider.providerFeatures.repairOrderDetails.RepairOrderDetailsActivity

import kotlinx.android.synthetic.main.activity_notifications.*

class NotificationsActivity : BaseActivity(), NotificationAdapter.OnNotificationClicked {
    override fun layoutResource(): Int = R.layout.activity_notifications
    // Created with an empty list and this activity as its click callback; rows arrive only through
    // addMoreInList.
    private var adapter: NotificationAdapter? = NotificationAdapter(mutableListOf(), this)
    private var isLoading = false
    private var isLastPage = false
    // Counts from 1 and always holds the page last asked for, since getMoreItems moves it forward
    // before its request.
    private var currentPage = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(getString(R.string.notifications))
        init()
        launching()
    }

    private fun init() {
        val layoutManager = LinearLayoutManager(this)
        rvNotifications?.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean = isLastPage
            override fun isLoading(): Boolean = isLoading
            override fun loadMoreItems() {
                // Set before the request so isLoading reports true while the next page is loading;
                // both getMoreItems callbacks set it back to false.
                isLoading = true
                getMoreItems()
            }
        })
        rvNotifications?.layoutManager = layoutManager
        rvNotifications?.adapter = adapter
        // Turns off item animations, so rows appended by addMoreInList appear without them.
        rvNotifications.itemAnimator = null
    }

    private fun launching() {
        // Resetting to 1 makes the first request and its isLastPage check both use page 1.
        currentPage = 1
        ParaNormalProcess.viewProcessActivity(this, { UseCaseImpl().getNotifications(currentPage) }) {
            adapter?.addMoreInList(it?.data)
            if (it != null) {
                // For example, last_page 3 with currentPage 1 gives false, so pages 2 and 3 can
                // still load, while last_page 1 stops paging at once; a null response leaves the
                // flag as it was.
                isLastPage = it.last_page == currentPage
            }
        }
    }

    private fun getMoreItems() {
        // Moved forward before the request so the lambda asks for the next page; both failure
        // paths undo this.
        currentPage++
        ParaNormalProcess.silentProcessActivity(this, { UseCaseImpl().getNotifications(currentPage) }, {
            adapter?.addMoreInList(it?.data)
            if (it != null) {
                // A null response counts as a failure: the number is rolled back so the same page
                // is asked for again on the next scroll.
                isLastPage = it.last_page == currentPage
            } else currentPage--
            isLoading = false
        }) {
            // A failed page is asked for again on the next scroll.
            currentPage--
            isLoading = false
        }
    }

    override fun onNotificationClicked(model: NotificationModel) {
        // Only the listed types navigate; "dash", "repair_refused", "pay" and any unlisted type do
        // nothing. The repair and order types pass notificationableId under "orderId", while
        // "rate" and "balance_withdrawal" open their screens with no extras.
        when (model.notificationableType) {
            "repair" -> startActivity<RepairOrderDetailsActivity>("orderId" to model.notificationableId.toInt())
            "order" -> startActivity<BuyingOrderDetailsActivity>("orderId" to model.notificationableId.toInt())
            "dash" -> {}
            "repair_accepted" -> startActivity<RepairOrderDetailsActivity>("orderId" to model.notificationableId.toInt())
            "repair_finished" -> startActivity<RepairOrderDetailsActivity>("orderId" to model.notificationableId.toInt())
            "repair_refused" -> {}
            "pay" -> {}
            "rate" -> startActivity(Intent(this, RatesActivity::class.java))
            "balance_withdrawal" -> startActivity(Intent(this, WalletActivity::class.java))
        }
    }
}
