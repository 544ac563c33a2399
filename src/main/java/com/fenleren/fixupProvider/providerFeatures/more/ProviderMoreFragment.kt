/*
 * Builds the provider's "More" screen: a header with the stored user's name, location and image, a
 * collapsing toolbar, and a list of menu options that open other screens or share the app.
 * onViewCreated calls initIt and setUpInfo only once the view exists, since both rely on
 * requireView. The collapsed toolbar title is copied from the header's name TextView, so it shows
 * whatever setUpInfo wrote there. The fragment passes itself to MoreOptionAdapter as the click
 * listener, and onMoreOptionClicked chooses the screen from each option's action. onResume and
 * onStop switch the transparent status bar on and off through MoreUtilise.
 */
package com.fenleren.fixupProvider.providerFeatures.more

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.more.MoreCompanyOptionActions
import com.fenleren.fixupProvider.companyFeatures.more.MoreOptionAdapter
import com.fenleren.fixupProvider.companyFeatures.more.MoreOptionModel
import com.fenleren.fixupProvider.companyFeatures.more.MoreUtilise
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.extentions.loadServerImage
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.utilities.IntentsForActions
import com.fenleren.fixupProvider.mutualFeatures.contactUs.ContactUsActivity
import com.fenleren.fixupProvider.mutualFeatures.faq.FaqActivity
import com.fenleren.fixupProvider.mutualFeatures.pages.PagesActivity
import com.fenleren.fixupProvider.mutualFeatures.profile.ProfileActivity
import com.fenleren.fixupProvider.mutualFeatures.rates.RatesActivity
import com.fenleren.fixupProvider.mutualFeatures.settings.SettingsActivity
import com.fenleren.fixupProvider.mutualFeatures.wallet.WalletActivity

class ProviderMoreFragment : BaseFragment(), MoreOptionAdapter.OnMoreOptionClicked {
    override fun layoutRes(): Int {
        return R.layout.fragment_company_more
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initIt()
        setUpInfo()
    }

    private fun setUpInfo() {
        // When getUserData returns null the header keeps whatever its layout declares.
        UseCaseImpl().getUserData()?.let { user ->
            requireView().findViewById<TextView>(R.id.tvName).text = user.name
            // listOfNotNull drops a missing city or country. With city "A" and country "B" the
            // text is "A , B", with only the city it is "A", and with neither it is empty.
            requireView().findViewById<TextView>(R.id.tvLocation).text =
                listOfNotNull(user.city?.name, user.city?.country?.name).joinToString(" , ")
            requireView().findViewById<ImageView>(R.id.ivCompanyLogo).loadServerImage(user.image)
        }
    }

    private fun initIt() {
        requireView().findViewById<RecyclerView>(R.id.rvMoreOptions)
            ?.layoutManager = LinearLayoutManager(requireContext())
        val adapter = MoreOptionAdapter(getMoreMenuList(), this)

        requireView().findViewById<RecyclerView>(R.id.rvMoreOptions)
            ?.adapter = adapter

        // shwo toolbar when collabse
        var isShow = true
        // -1 means the app bar's scroll range is not yet known. It is read on the first offset
        // callback, after layout has measured the bar.
        var scrollRange = -1

        // isShow records whether the name is the current title, so the title is cleared once on
        // leaving the collapsed state instead of on every scroll frame.
        requireView().findViewById<AppBarLayout>(R.id.htab_appbar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout?.totalScrollRange!!
                }
                // The offset is 0 when fully expanded and -totalScrollRange when fully collapsed.
                // With a range of 300, an offset of -300 sums to 0 and the name becomes the title.
                if (scrollRange + verticalOffset == 0) {
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar).title = requireView().findViewById<TextView>(R.id.tvName).text
                    isShow = true
                } else if (isShow) {
                    // Because isShow starts true, the first callback that is not fully collapsed
                    // clears the title here.
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar).title = " "
                    isShow = false
                }
            }
        })
    }


    /**
     * The order of these adds is the order of the rows on screen. Each entry pairs an icon and a
     * label with the action that onMoreOptionClicked dispatches on.
     */
    private fun getMoreMenuList(): List<MoreOptionModel> {
        return ArrayList<MoreOptionModel>().apply {
            add(MoreOptionModel(R.drawable.ic_more_profile, R.string.more_profile, MoreCompanyOptionActions.MORE_PROFILE))
            add(MoreOptionModel(R.drawable.ic_more_setting, R.string.more_setting, MoreCompanyOptionActions.MORE_SETTING))
            add(MoreOptionModel(R.drawable.ic_more_wallet, R.string.more_wallet, MoreCompanyOptionActions.MORE_WALLET))
            add(MoreOptionModel(R.drawable.ic_more_rates, R.string.more_rates, MoreCompanyOptionActions.MORE_RATES))
            add(MoreOptionModel(R.drawable.ic_more_share, R.string.more_share, MoreCompanyOptionActions.MORE_SHARE))
            add(MoreOptionModel(R.drawable.ic_more_faq, R.string.more_faq, MoreCompanyOptionActions.MORE_FAQ))
            add(MoreOptionModel(R.drawable.ic_more_aboutapp, R.string.more_aboutapp, MoreCompanyOptionActions.MORE_ABOUT_APP))
            add(MoreOptionModel(R.drawable.ic_more_terms, R.string.more_terms, MoreCompanyOptionActions.MORE_TERMS))
            add(MoreOptionModel(R.drawable.ic_more_contacus, R.string.more_contactus, MoreCompanyOptionActions.MORE_CONTACT_US))
        }
    }

    override fun onResume() {
        super.onResume()
        // Turned on here and turned back off in onStop, so the transparent status bar lasts only
        // while this fragment is started.
        MoreUtilise.transparentStatusBar(requireActivity(), true, false)
    }

    override fun onStop() {
        super.onStop()
        MoreUtilise.transparentStatusBar(requireActivity(), false, false)

    }

    /**
     * Each action maps to one screen or to sharing. ProfileActivity gets "USER_TYPE" 2, and
     * PagesActivity is shared by about-app and terms, which differ only in their "my_type" extra.
     */
    override fun onMoreOptionClicked(model: MoreOptionModel) {
        when (model.action) {
            MoreCompanyOptionActions.MORE_PROFILE     -> {
                requireActivity().startActivity<ProfileActivity>("USER_TYPE" to 2)
            }
            MoreCompanyOptionActions.MORE_SETTING     -> {
                requireActivity().startActivity<SettingsActivity>()
            }
            MoreCompanyOptionActions.MORE_WALLET      -> {
                requireActivity().startActivity<WalletActivity>()
            }
            MoreCompanyOptionActions.MORE_RATES       -> {
                requireActivity().startActivity<RatesActivity>()
            }
            MoreCompanyOptionActions.MORE_SHARE       -> {
                shareApp()
            }
            MoreCompanyOptionActions.MORE_FAQ         -> {
                requireActivity().startActivity<FaqActivity>()
            }
            MoreCompanyOptionActions.MORE_ABOUT_APP   -> {
                // About-app passes "my_type" 2, while terms below passes 1.
                requireActivity().startActivity<PagesActivity>("my_type" to 2)
            }
            MoreCompanyOptionActions.MORE_TERMS       -> {
                requireActivity().startActivity<PagesActivity>( "my_type" to 1)
            }
            MoreCompanyOptionActions.MORE_CONTACT_US  -> {
                requireActivity().startActivity<ContactUsActivity>()
            }
        }
    }

    private fun shareApp() {
        // Shares with no photo, only the share_app string as text.
        IntentsForActions.sharePhotoWithText(requireActivity(), null, getString(R.string.share_app))
    }

}
