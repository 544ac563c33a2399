/*
 * Hosts the orders screen as tabs over a ViewPager2. One title list drives both the pager's page
 * count, through FragmentProviderOrdersAdapter, and each tab's label, taken by position in
 * TabLayoutMediator. The notification icon opens NotificationsActivity.
 */
package com.fenleren.fixupProvider.providerFeatures.orders

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.mutualFeatures.notifications.NotificationsActivity

class ProviderOrdersFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTabsWithViewPager()
    }

    private fun setUpTabsWithViewPager() {
        // The order must match the adapter's position mapping: index 0 labels the
        // ProviderOrdersHolderFragment page, and index 1 labels the
        // ProviderOrdersDoneHolderFragment page.
        val list: MutableList<String> =
            mutableListOf(
                getString(R.string.current_orders),
                getString(R.string.compeleted_orders)
            )

        val adapter = FragmentProviderOrdersAdapter(this, list)
        // The adapter is set first because TabLayoutMediator.attach throws if the ViewPager2 has
        // no adapter yet.
        requireView().findViewById<ViewPager2>(R.id.vpCompanyOrders)?.adapter = adapter

        // With autoRefresh set to false, the tabs are built once when attach runs and are not
        // rebuilt on adapter data changes.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tabCompanyOrders),
            requireView().findViewById<ViewPager2>(R.id.vpCompanyOrders),
            false
        ) { tab, position ->
            tab.text = list[position]
        }.attach()
        requireView().findViewById<ImageView>(R.id.ivNotification)?.setOnClickListener {
            requireActivity().startActivity<NotificationsActivity>()
        }
    }


    override fun layoutRes(): Int {
        return R.layout.fragment_company_orders
    }
}
