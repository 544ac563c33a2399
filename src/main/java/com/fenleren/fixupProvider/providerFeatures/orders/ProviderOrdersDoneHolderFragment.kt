/*
 * Shows the provider's done orders in a RecyclerView that loads one page at a time. Each resume
 * reloads page 1 and replaces the list. When the scroll listener calls loadMoreItems, the next
 * page is fetched silently behind a loading footer and appended. The fields isLoading, isLastPage
 * and currentPage are shared by the listener and both load paths. They stop the listener from
 * firing again and let a late page response notice that a reload has restarted paging. Clicking an
 * order opens its details screen.
 */
package com.fenleren.fixupProvider.providerFeatures.orders

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.ProviderOrderModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.PaginationScrollListener
import com.fenleren.fixupProvider.providerFeatures.main.ProviderOrdersAdapter
import com.fenleren.fixupProvider.providerFeatures.repairOrderDetails.RepairOrderDetailsActivity

class ProviderOrdersDoneHolderFragment : BaseFragment(), ProviderOrdersAdapter.OnOrderClicked {

    /**
     * Becomes true when the response's last_page equals the page just loaded; for example,
     * last_page 3 after page 3 has loaded. The listener then stops asking for more.
     */
    private var isLastPage: Boolean = false
    private var isLoading: Boolean = false
    /**
     * Holds the highest page requested so far. It is raised before each next-page request and
     * lowered again when that page comes back null or fails.
     */
    private var currentPage: Int = 1
    /**
     * Built once, with this fragment as the click listener, so it outlives view recreation and
     * keeps its items until launching clears them.
     */
    private var adapter: ProviderOrdersAdapter? =
        ProviderOrdersAdapter(mutableListOf(), this)


    override fun layoutRes(): Int {
        return R.layout.fragment_recycler_only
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
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvRecycler)?.addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun loadMoreItems() {
                // Set before the request so the listener does not start a second load while this
                // page is pending.
                isLoading = true
                getMoreItems()
                Log.e("loadMore", "True")
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvRecycler)?.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvRecycler)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvRecycler).itemAnimator = null
    }

    private fun launching() {
        currentPage = 1
        // No next page is asked for while page 1 reloads.
        isLoading = true
        // The success callback clears the list before adding page 1, so a resume never stacks a
        // second copy of the orders.
        ParaNormalProcess.viewProcessFragment(
            this, {
                UseCaseImpl().getProviderDoneOrders(
                    currentPage
                )
            }, { model ->
                adapter?.clearData()
                adapter?.addMoreInList(model?.data)
                if (model != null) {
                    // For example, last_page 1 with currentPage 1 marks the list complete after a
                    // single page.
                    isLastPage = model.last_page == currentPage
                }
                isLoading = false
            }
        )
    }

    private fun getMoreItems() {
        // The page is captured locally. If currentPage was 2, page 3 is requested, and the
        // callbacks compare this 3 with currentPage to detect an intervening reload.
        val page = ++currentPage
        adapter?.addLoadingFooter()
        ParaNormalProcess.silentProcessFragment(this, {
            UseCaseImpl().getProviderDoneOrders(
                page
            )
        }, { model ->
            // A reload since the request restarted the list from page 1, so this page is dropped.
            if (page != currentPage) return@silentProcessFragment
            adapter?.removeLoadingFooter()
            adapter?.addMoreInList(model?.data)
            // A null model rolls currentPage back, so the same page is requested again on the next
            // scroll.
            if (model != null) {
                isLastPage = model.last_page == currentPage
            } else currentPage--
            isLoading = false
        }) {
            // A failed page is asked for again on the next scroll, unless a reload came meanwhile.
            if (page == currentPage) { adapter?.removeLoadingFooter(); currentPage--; isLoading = false }
        }
    }

    override fun onOrderClicked(model: ProviderOrderModel) {
        // The details screen receives the order id under the "orderId" key.
        requireActivity().startActivity<RepairOrderDetailsActivity>("orderId" to model.id)
    }
}
