/*
 * Hosts two tabs, current orders and completed orders, in a ViewPager2 whose pages come from
 * FragmentCompanyOrdersAdapter. The same titles list feeds that adapter and the TabLayoutMediator,
 * so each tab's text matches its page index. Setup runs from onViewCreated because every lookup
 * goes through requireView, which needs the view to exist.
 */
package com.fenleren.fixupProvider.companyFeatures.orders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.viewpager2.widget.ViewPager2
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.mutualFeatures.notifications.NotificationsActivity

class CompanyOrdersFragment : BaseFragment() {

    override fun layoutRes(): Int {
        return R.layout.fragment_company_orders
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTabsWithViewPager()
    }

    private fun setUpTabsWithViewPager() {
        val titles = arrayListOf<String>()
        titles.add(getString(R.string.current_orders))
        titles.add(getString(R.string.compeleted_orders))
        val fragmentCompanyOrdersAdapter = FragmentCompanyOrdersAdapter(this, titles)
        val vpCompanyOrders = requireView().findViewById<ViewPager2>(R.id.vpCompanyOrders)
        vpCompanyOrders?.adapter = fragmentCompanyOrdersAdapter
        // Passing false as autoRefresh means the tabs are not rebuilt when the pager adapter's
        // data changes. position indexes titles, so tab 0 reads current orders and tab 1 completed
        // orders.
        TabLayoutMediator(
                requireView().findViewById<TabLayout>(R.id.tabCompanyOrders),
                vpCompanyOrders,
                false,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.text = titles[position]
                }).attach()
        // The notification icon opens the notifications screen, started from the hosting activity.
        requireView().findViewById<ImageView>(R.id.ivNotification)?.setOnClickListener {
            val context: Context = requireActivity()
            context.startActivity(Intent(context, NotificationsActivity::class.java))
        }
    }
}
