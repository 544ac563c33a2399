/*
 * Supplies the order pages to a ViewPager2: the page count follows the list size, position 0 gets
 * ProviderOrdersHolderFragment and every other position gets ProviderOrdersDoneHolderFragment.
 */
package com.fenleren.fixupProvider.providerFeatures.orders

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentProviderOrdersAdapter(fragment: Fragment, private val list: MutableList<String>) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {

        return list.size
    }

    override fun createFragment(position: Int): Fragment {

        return if (position == 0) ProviderOrdersHolderFragment() else ProviderOrdersDoneHolderFragment()
    }
}
