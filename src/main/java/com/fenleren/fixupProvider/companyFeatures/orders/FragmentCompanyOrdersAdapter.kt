/*
 * Supplies the pages of a ViewPager2. The page count follows the list's size, position 0 gets the
 * new-orders fragment, and every other position gets the done-orders fragment.
 */
package com.fenleren.fixupProvider.companyFeatures.orders

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentCompanyOrdersAdapter(
    fragment: Fragment,
    private val list: MutableList<String>
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            CompanyOrdersHolderFragment()
        } else {
            CompanyOrdersDoneHolderFragment()
        }
    }
}
