/*
 * Shows new provider orders in a list that reloads from page 1 on every resume and appends later
 * pages as the user scrolls near the end. The scroll listener reads isLoading and isLastPage and
 * calls getMoreItems, while launching and getMoreItems each pass a use-case call and a result
 * callback to ParaNormalProcess. Both paths share currentPage, isLoading and isLastPage, so a
 * reload can overtake a page that is still loading. Tapping an order opens its details screen with
 * the order id.
 */
package com.fenleren.fixupProvider.providerFeatures.orders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.ProviderOrderModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.PaginationScrollListener
import com.fenleren.fixupProvider.providerFeatures.main.ProviderOrdersAdapter
import com.fenleren.fixupProvider.providerFeatures.repairOrderDetails.RepairOrderDetailsActivity
import kotlinx.android.synthetic.main.fragment_recycler_only.*

class ProviderOrdersHolderFragment : BaseFragment(), ProviderOrdersAdapter.OnOrderClicked {

    override fun layoutRes() = R.layout.fragment_recycler_only

    // Set from each response by comparing last_page with currentPage, and it stops the listener
    // from asking for more pages.
    private var isLastPage = false
    private var isLoading = false
    // Starts at 1 and is reset to 1 by each reload.
    private var currentPage = 1
    private var adapter: ProviderOrdersAdapter? = null

    init {
        // The adapter is created once per fragment instance with an empty list, before any view
        // exists, and this fragment receives its click callbacks.
        adapter = ProviderOrdersAdapter(arrayListOf(), this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the view exists, because init looks up rvRecycler from the inflated
        // layout.
        init()
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including a return from the details screen, refreshes the list from page 1.
        launching()
    }

    private fun init() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        rvRecycler?.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {
            override fun isLastPage() = isLastPage

            override fun isLoading() = isLoading

            override fun loadMoreItems() {
                // The flag is set before the request starts, so further scroll events do not start
                // a second page load.
                isLoading = true
                getMoreItems()
                Log.e("loadMore", "True")

            }

        })
        // The listener and the list share one layout manager, so the listener reads this list's
        // scroll position.
        rvRecycler?.layoutManager = linearLayoutManager
        rvRecycler?.adapter = adapter
        rvRecycler.itemAnimator = null
    }

    private fun launching() {
        currentPage = 1
        // No next page is asked for while page 1 reloads.
        isLoading = true
        ParaNormalProcess.viewProcessFragment(this, {
            UseCaseImpl().getProviderNewOrders(currentPage)
        }, {
            // Clearing first makes page 1 replace every page shown so far.
            adapter?.clearData()
            adapter?.addMoreInList(it?.data)
            if (it != null) {
                // For example, last_page 1 on page 1 gives true, so scrolling loads nothing more.
                isLastPage = it.last_page == currentPage
            }
            isLoading = false
        })
    }

    private fun getMoreItems() {
        // The page advances before the request, and goes back when no page arrives.
        val page = ++currentPage
        // Both result paths remove this footer again, but only while the page is still current.
        adapter?.addLoadingFooter()

        ParaNormalProcess.silentProcessFragment(this, {
            UseCaseImpl().getProviderNewOrders(page)
        }, {
            // A reload since the request restarted the list from page 1, so this page is dropped.
            if (page != currentPage) return@silentProcessFragment
            adapter?.removeLoadingFooter()
            adapter?.addMoreInList(it?.data)
            if (it != null) {
                // For example, page 2 with last_page 2 marks the list complete.
                isLastPage = it.last_page == currentPage
            } else currentPage--
            isLoading = false
        }) {
            // A failed page is asked for again on the next scroll, unless a reload came meanwhile.
            if (page == currentPage) { adapter?.removeLoadingFooter(); currentPage--; isLoading = false }
        }
    }

    override fun onOrderClicked(model: ProviderOrderModel) {
        val context: Context = requireActivity()
        val pairs = arrayOf<Pair<String, Any?>>("orderId" to model.id)
        val intent = Intent(context, RepairOrderDetailsActivity::class.java)
        // Only String, Int, Boolean and Parcelable values can be passed as extras
        for (pair in pairs) {
            Log.e("STARTAC", " ${pair.first}  ${pair.second}")
            // A null id does not match any of these types, so it reaches the throwing branch.
            when (val value = pair.second) {
                is String -> intent.putExtra(pair.first, value)
                is Int -> intent.putExtra(pair.first, value)
                is Boolean -> intent.putExtra(pair.first, value)
                is Parcelable -> intent.putExtra(pair.first, value)
                else -> throw IllegalStateException("unDefined Type in Intent")
            }
        }
        context.startActivity(intent)
    }


}
