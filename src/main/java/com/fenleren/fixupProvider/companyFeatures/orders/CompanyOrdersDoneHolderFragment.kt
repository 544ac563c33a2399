/*
 * Lists the company's done orders page by page and opens an order's details on tap. init wires the
 * RecyclerView to the adapter and to a PaginationScrollListener, which asks for more through
 * getMoreItems unless isLoading or isLastPage is set. On every onResume, launching clears the list
 * and reloads page 1 with a visible process. Later pages load silently behind a loading footer.
 * Both paths share currentPage, isLoading and isLastPage, and a page whose result arrives after a
 * reload has reset currentPage is dropped.
 */
package com.fenleren.fixupProvider.companyFeatures.orders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.CompanyOrderModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.buyingOrderDetails.BuyingOrderDetailsActivity
import com.fenleren.fixupProvider.companyFeatures.main.CompanyOrdersAdapter
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.PaginationScrollListener

class CompanyOrdersDoneHolderFragment : BaseFragment(), CompanyOrdersAdapter.OnOrderClicked {
    private var adapter: CompanyOrdersAdapter = CompanyOrdersAdapter(arrayListOf(), this)

    override fun layoutRes(): Int {
        return R.layout.fragment_recycler_only
    }

    /**
     * Last page requested. launching resets it to 1, and getMoreItems increments it before each
     * fetch.
     */
    private var currentPage = 1

    /**
     * Set while a request is in flight, so scrolling does not start a second load.
     */
    private var isLoading: Boolean = false

    /**
     * True once the server's last_page equals currentPage, for example last_page 3 after loading
     * page 3, which stops further scroll loads.
     */
    private var isLastPage: Boolean = false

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
        val rvRecycler = requireView().findViewById<RecyclerView>(R.id.rvRecycler)
        rvRecycler?.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {
            override fun loadMoreItems() {
                isLoading = true
                getMoreItems()
                Log.e("loadMore", "True")
            }

            override fun isLastPage(): Boolean {
                return this@CompanyOrdersDoneHolderFragment.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@CompanyOrdersDoneHolderFragment.isLoading
            }
        })
        rvRecycler?.layoutManager = linearLayoutManager
        rvRecycler?.adapter = adapter
        // Animations are turned off, so clearing and refilling the list on each resume does not
        // animate rows.
        rvRecycler.itemAnimator = null
    }

    private fun launching() {
        currentPage = 1
        // No next page is asked for while page 1 reloads.
        isLoading = true
        ParaNormalProcess.viewProcessFragment(this, {
            UseCaseImpl().getCompanyDoneOrders(currentPage)
        }, {
            // The list is cleared only when the result arrives, so old rows stay visible while
            // page 1 loads.
            adapter.clearData()
            adapter.addMoreInList(it?.data)
            if (it != null) {
                // A null result leaves isLastPage unchanged from before the reload.
                isLastPage = it.last_page == currentPage
            }
            isLoading = false
        })
    }

    private fun getMoreItems() {
        // The page number is captured before the request. For example, if page 2 is loading and
        // launching resets currentPage to 1, page 2 no longer matches and its result is ignored.
        val page = ++currentPage
        // The footer is removed in both the success and the failure callback, but only if no
        // reload came in between.
        adapter.addLoadingFooter()
        ParaNormalProcess.silentProcessFragment(this, {
            UseCaseImpl().getCompanyDoneOrders(page)
        }, {
            // A reload since the request restarted the list from page 1, so this page is dropped.
            if (page != currentPage) return@silentProcessFragment
            adapter.removeLoadingFooter()
            adapter.addMoreInList(it?.data)
            if (it != null) {
                isLastPage = it.last_page == currentPage
            } else currentPage--
            isLoading = false
        }) {
            // A failed page is asked for again on the next scroll, unless a reload came meanwhile.
            if (page == currentPage) { adapter.removeLoadingFooter(); currentPage--; isLoading = false }
        }
    }

    override fun onOrderClicked(model: CompanyOrderModel) {
        val context: Context = requireActivity()
        // The order id is sent under the key orderId, and its runtime type picks the putExtra
        // overload below.
        val extra = "orderId" to model.id
        val intent = Intent(context, BuyingOrderDetailsActivity::class.java)
        Log.e("STARTAC", " ${extra.first}  ${extra.second}")
        // Only String, Int, Boolean and Parcelable extras are supported
        when (val value: Any? = extra.second) {
            is String -> intent.putExtra(extra.first, value)
            is Int -> intent.putExtra(extra.first, value)
            is Boolean -> intent.putExtra(extra.first, value)
            is Parcelable -> intent.putExtra(extra.first, value)
            else -> throw IllegalStateException("unDefined Type in Intent")
        }
        // The activity is started from the hosting activity context, not the fragment.
        context.startActivity(intent)
    }
}
