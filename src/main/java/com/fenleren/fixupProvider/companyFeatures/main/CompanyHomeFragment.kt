/*
 * Company home screen. When its view is created, it silently loads the order statistics once,
 * loads the first page of orders, and wires the notification icon. A swipe-to-refresh reloads only
 * the orders. Each orders result builds a new CompanyOrdersAdapter over that page, with this
 * fragment as its click listener. Clicking an order opens BuyingOrderDetailsActivity with the
 * order's id.
 */
package com.fenleren.fixupProvider.companyFeatures.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.base.PaginationModel
import com.fenleren.entities.models.CompanyOrderModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.buyingOrderDetails.BuyingOrderDetailsActivity
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.mutualFeatures.notifications.NotificationsActivity
import kotlinx.android.synthetic.main.fragment_company_home.*

class CompanyHomeFragment : BaseFragment(), CompanyOrdersAdapter.OnOrderClicked {


    override fun layoutRes() = R.layout.fragment_company_home


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iniIt()
        // Statistics load only here, so a swipe refresh leaves the counters unchanged.
        getHomeStatics()
        launching()
        clickers()

        swipeToRefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                launching()
            }
        })

    }

    // Empty, so calling it sets nothing up.
    private fun iniIt() {


    }


    // Always requests page 1. The refresh spinner stops on any result, failed or not.
    private fun launching() = ParaNormalProcess.viewProcessFragment(this,
        executor = { UseCaseImpl().getCompanyHomeOrder(1) },
        onSuccess = { page -> updateUi(page) },
        onDone = { swipeToRefresh?.isRefreshing = false })


    // A null page leaves the previous list on screen.
    private fun updateUi(model: PaginationModel<CompanyOrderModel>?) {

        if (model != null) {

            // A new adapter and layout manager replace the old ones on every load. Only page 1 is
            // shown, since nothing here asks for later pages.
            val activeAdapter = CompanyOrdersAdapter(model.data.toMutableList(), this)


            rvHomeOrders?.layoutManager =
                LinearLayoutManager(requireContext())

            rvHomeOrders?.adapter = activeAdapter

        }

    }


    private fun clickers() {


        ivNotification?.setOnClickListener {

            requireActivity().startActivity<NotificationsActivity> {}
        }


    }


    private fun getHomeStatics() = ParaNormalProcess.silentProcessFragment(this,
        executor = { UseCaseImpl().getCompanyHomeStatics() },
        onSuccess = { statics ->

            statics?.let { model ->


                tvNewOrderCount?.text = model.newOrdersCount.toString()
                // A null statistics result leaves all three counters as they were.
                tvCompletedOrderCount?.text = model.doneOrdersCount.toString()
                tvTotalOrderCount?.text = model.allOrdersCount.toString()


            }
        })

    override fun onOrderClicked(model: CompanyOrderModel) {

        // The id is passed under the key "orderId".
        requireActivity().startActivity<BuyingOrderDetailsActivity>("orderId" to model.id)

    }


}
