/*
 * Shows the company's new orders in a paged list. onViewCreated attaches the adapter and a scroll
 * listener to the RecyclerView, and every onResume reloads page 1, replacing the items. Scrolling
 * near the end fetches the next page silently behind a loading footer and appends it. isLoading,
 * isLastPage and currentPage are shared by these paths, and a page's result is applied only while
 * currentPage still equals that page. Tapping an order opens its details screen with the order id.
 */
package com.fenleren.fixupProvider.companyFeatures.orders

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.CompanyOrderModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.buyingOrderDetails.BuyingOrderDetailsActivity
import com.fenleren.fixupProvider.companyFeatures.main.CompanyOrdersAdapter
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.PaginationScrollListener

import kotlinx.android.synthetic.main.fragment_recycler_only.*

class CompanyOrdersHolderFragment : BaseFragment(), CompanyOrdersAdapter.OnOrderClicked {
    // Created with the fragment rather than the view, so it and its items outlive a recreated
    // view; init attaches it to each new RecyclerView.
    private var adapter: CompanyOrdersAdapter? = CompanyOrdersAdapter(mutableListOf(), this)
    // Set from each response: true once the loaded page equals the server's last_page, and
    // reported to the scroll listener.
    private var isLastPage = false
    private var isLoading = false
    // Pages start at 1; getMoreItems raises this before requesting and lowers it again on a null
    // response or a failure.
    private var currentPage = 1

    override fun layoutRes(): Int = R.layout.fragment_recycler_only

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onResume() {
        super.onResume()
        launching()
    }

    private fun init() {

        val linearLayoutManager = LinearLayoutManager(requireContext())
        // loadMoreItems sets isLoading before fetching, so the listener sees a request already in
        // flight.
        rvRecycler?.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun loadMoreItems() {
                isLoading = true
                getMoreItems()
                Log.e("loadMore", "True")
            }
        })
        rvRecycler?.apply {
            layoutManager = linearLayoutManager
        }
        rvRecycler?.adapter = adapter
        rvRecycler.itemAnimator = null
    }

    // Reloads the list starting from the first page
    private fun launching() {
        currentPage = 1
        // No next page is asked for while page 1 reloads.
        isLoading = true
        ParaNormalProcess.viewProcessFragment(
            this@CompanyOrdersHolderFragment,
            { UseCaseImpl().getCompanyNewOrders(currentPage) },
            { response ->
                adapter?.clearData()
                adapter?.addMoreInList(response?.data)
                response?.let {
                    // Example: last_page 3 with currentPage 1 leaves this false; a one-page result
                    // sets it true.
                    isLastPage = (response.last_page == currentPage)
                }
                isLoading = false
            })
    }

    private fun getMoreItems() {
        val page = ++currentPage
        adapter?.addLoadingFooter()
        ParaNormalProcess.silentProcessFragment(
            this@CompanyOrdersHolderFragment,
            {
                UseCaseImpl().getCompanyNewOrders(page)
            },
            { response ->
                // A reload since the request restarted the list from page 1, so this page is
                // dropped.
                if (page != currentPage) return@silentProcessFragment
                adapter?.removeLoadingFooter()
                adapter?.addMoreInList(response?.data)
                // A null response undoes the increment, so the same page is requested on the next
                // scroll.
                response?.let {
                    isLastPage = (response.last_page == currentPage)
                } ?: currentPage--
                isLoading = false
            }) {
                // A failed page is asked for again on the next scroll, unless a reload came
                // meanwhile.
                if (page == currentPage) { adapter?.removeLoadingFooter(); currentPage--; isLoading = false }
            }
    }

    override fun onOrderClicked(model: CompanyOrderModel) {
        startActivity<BuyingOrderDetailsActivity>("orderId" to model.id)
    }
}
