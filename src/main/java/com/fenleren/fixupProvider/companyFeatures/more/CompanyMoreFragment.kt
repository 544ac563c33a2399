/*
 * Shows the company's "more" screen: a header with the stored company's name, location and logo, a
 * list of nine option rows, and a collapsing app bar whose toolbar title appears only when the bar
 * is fully collapsed. onViewCreated builds the list and then fills the header. A row tap comes
 * back through onMoreOptionClicked, which switches on the row's action to open an activity or a
 * share intent. The status bar is changed on resume and changed back on stop.
 */
package com.fenleren.fixupProvider.companyFeatures.more

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.more.MoreCompanyOptionActions.*
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.extentions.loadServerImage
import com.fenleren.fixupProvider.core.extentions.openActivity
import com.fenleren.fixupProvider.core.extentions.transparentStatusBar
import com.fenleren.fixupProvider.core.utilities.IntentsForActions
import com.fenleren.fixupProvider.mutualFeatures.contactUs.ContactUsActivity
import com.fenleren.fixupProvider.mutualFeatures.faq.FaqActivity
import com.fenleren.fixupProvider.mutualFeatures.pages.PagesActivity
import com.fenleren.fixupProvider.mutualFeatures.profile.ProfileActivity
import com.fenleren.fixupProvider.mutualFeatures.rates.RatesActivity
import com.fenleren.fixupProvider.mutualFeatures.settings.SettingsActivity
import com.fenleren.fixupProvider.mutualFeatures.wallet.WalletActivity
import kotlinx.android.synthetic.main.fragment_company_more.view.*

class CompanyMoreFragment : BaseFragment(), MoreOptionAdapter.OnMoreOptionClicked {
    override fun layoutRes() = R.layout.fragment_company_more
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls read view!!, so they must run here, after super.onViewCreated, when the
        // fragment's view exists.
        initIt()
        setUpInfo()
    }

    private fun setUpInfo() {
        // Reads the cached user. If there is no user, or the user has no company, nothing is set
        // and the header keeps its layout defaults.
        UseCaseImpl().getUserData()?.let {
            it.company?.let {company ->
                view!!.tvName.text = company.name
                // Drops missing parts before joining. For example, city "Cairo" with country
                // "Egypt" gives "Cairo , Egypt", while a missing country gives just "Cairo".
                val address = listOfNotNull(it.city?.name, it.city?.country?.name).joinToString(" , ")
                view!!.tvLocation.text = address
                view!!.ivCompanyLogo.loadServerImage(company.logo)
            }

        }
    }

    private fun initIt() {
        view!!.findViewById<RecyclerView>(R.id.rvMoreOptions)?.layoutManager =
            LinearLayoutManager(requireContext())
        // This fragment is passed as the adapter's click callback, so row taps arrive in
        // onMoreOptionClicked.
        val adapter = MoreOptionAdapter(getMoreMenuList(), this)
        view!!.rvMoreOptions?.adapter = adapter

        // Show the company name as the toolbar title only while the app bar is fully collapsed
        var isShow = true
        // The total scroll range is read from the layout on the first offset callback and then
        // cached; -1 marks it as not yet known.
        var scrollRange = -1
        view!!.htab_appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            if (scrollRange == -1) {
                scrollRange = layout!!.totalScrollRange
            }
            // The offset runs from 0 when expanded down to minus the scroll range when collapsed.
            // With a range of 300, an offset of -300 sums to 0, and the company name becomes the
            // title.
            if (scrollRange + verticalOffset == 0) {

                view!!.htab_collapse_toolbar.title = view!!.tvName.getText()
                isShow = true
            } else if (isShow) {

                // isShow limits the blanking to once each time the bar leaves the collapsed state.
                // Because isShow starts true, the first callback that is not collapsed also blanks
                // the title.
                view!!.htab_collapse_toolbar.title = " "
                isShow = false
            }
        })
    }

    // The order added here is the order on screen. Each row pairs an icon, a label and the action
    // that onMoreOptionClicked switches on.
    private fun getMoreMenuList(): MutableList<MoreOptionModel> {
        val list = mutableListOf<MoreOptionModel>()
        list.add(MoreOptionModel(R.drawable.ic_more_profile, R.string.more_profile, MORE_PROFILE))
        list.add(MoreOptionModel(R.drawable.ic_more_setting, R.string.more_setting, MORE_SETTING))
        list.add(MoreOptionModel(R.drawable.ic_more_wallet, R.string.more_wallet, MORE_WALLET))
        list.add(MoreOptionModel(R.drawable.ic_more_rates, R.string.more_rates, MORE_RATES))
        list.add(MoreOptionModel(R.drawable.ic_more_share, R.string.more_share, MORE_SHARE))
        list.add(MoreOptionModel(R.drawable.ic_more_faq, R.string.more_faq, MORE_FAQ))
        list.add(MoreOptionModel(R.drawable.ic_more_aboutapp, R.string.more_aboutapp, MORE_ABOUT_APP))
        list.add(MoreOptionModel(R.drawable.ic_more_terms, R.string.more_terms, MORE_TERMS))
        list.add(MoreOptionModel(R.drawable.ic_more_contacus, R.string.more_contactus, MORE_CONTACT_US))
        return list
    }

    override fun onResume() {
        super.onResume()
        requireActivity().transparentStatusBar(true, false)
    }

    override fun onStop() {
        super.onStop()
        // Reverses the onResume call, so the status bar change applies only while this screen is
        // in front.
        requireActivity().transparentStatusBar(false, false)
    }

    // Every action has a branch. PagesActivity opens for both about and terms, told apart only by
    // the "my_type" extra (2 for about, 1 for terms). ProfileActivity receives "USER_TYPE" set to
    // 1.
    override fun onMoreOptionClicked(model: MoreOptionModel) {
        when (model.action) {
            MoreCompanyOptionActions.MORE_PROFILE -> {
                requireActivity().openActivity(ProfileActivity::class.java,
                        "USER_TYPE" to 1)
            }
            MoreCompanyOptionActions.MORE_SETTING -> {
                requireActivity().openActivity(SettingsActivity::class.java)
            }
            MoreCompanyOptionActions.MORE_WALLET -> {
                requireActivity().openActivity(WalletActivity::class.java)
            }
            MoreCompanyOptionActions.MORE_RATES -> {
                requireActivity().openActivity(RatesActivity::class.java)
            }
            MoreCompanyOptionActions.MORE_SHARE -> {
                shareApp()
            }
            MoreCompanyOptionActions.MORE_FAQ -> {
                requireActivity().openActivity(FaqActivity::class.java)
            }
            MoreCompanyOptionActions.MORE_ABOUT_APP -> {
                requireActivity().openActivity(PagesActivity::class.java, "my_type" to 2)

            }
            MoreCompanyOptionActions.MORE_TERMS -> {
                requireActivity().openActivity(PagesActivity::class.java, "my_type" to 1)

            }
            MoreCompanyOptionActions.MORE_CONTACT_US -> {
                requireActivity().openActivity(ContactUsActivity::class.java)
            }

        }
    }

    private fun shareApp() {
        // No photo is passed, only the share_app text.
        IntentsForActions.sharePhotoWithText(requireActivity(), null, getString(R.string.share_app))
    }
}
