/*
 * Shows the provider's offers in a paged list that reloads from page 1 each time the screen
 * resumes and fetches later pages as the user scrolls near the end. launching() resets the page
 * and replaces the adapter's contents, while the scroll listener calls getMoreItems(), which moves
 * to the next page and appends to the list. The isLoading and isLastPage flags are read by the
 * scroll listener to keep requests from overlapping or running past the end. Tapping an offer
 * opens its details, and its options sheet leads to edit or to a confirmed delete that reloads the
 * list.
 */
package com.fenleren.fixupProvider.providerFeatures.offers

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.OfferModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.dialogs.AppDialogs
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.PaginationScrollListener
import com.fenleren.fixupProvider.mutualFeatures.notifications.NotificationsActivity
import com.fenleren.fixupProvider.providerFeatures.createOffer.CreateOfferActivity
import com.fenleren.fixupProvider.providerFeatures.offerDetails.OfferDetailsActivity
import kotlinx.android.synthetic.main.fragment_provider_orders.view.*

class ProviderOffersFragment : BaseFragment(),OffersAdapter.OnOfferCallback{

    private lateinit var adapter: OffersAdapter

    private var isLastPage = false
    private var isLoading = false
    // Page of the latest request; getMoreItems raises it before asking and lowers it again when
    // that page fails or comes back null, so the same page is asked for next time.
    private var currentPage: Int = 1

    init {
        // Built with an empty list so it exists before the view does; only launching and
        // getMoreItems fill it.
        adapter= OffersAdapter(ArrayList(),this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        clicker()

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume lets offers created or edited in other screens show up on
        // return.
        launching()
    }

    private fun clicker() {

        view!!.fabCreateProduct?.setOnClickListener {
            requireActivity().startActivity<CreateOfferActivity>()
        }

        view!!.ivNotification?.setOnClickListener {
            requireActivity().startActivity<NotificationsActivity>()
        }

    }


    private fun init() {


        val linearLayoutManager = LinearLayoutManager(requireContext())
        // The listener reads this fragment's flags, so no further page is requested while one is
        // loading or once the last page is known.
        view!!.rvOffers?.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {

            override fun isLastPage(): Boolean = this@ProviderOffersFragment.isLastPage

            override fun isLoading(): Boolean = this@ProviderOffersFragment.isLoading

            override fun loadMoreItems() {
                // Set before the request starts so more scroll events cannot ask for the same page
                // again before the response arrives.
                isLoading = true
                getMoreItems()
            }

        })
        view!!.rvOffers?.layoutManager =linearLayoutManager
        view!!.rvOffers?.adapter=adapter
        // No item animations run when the list is cleared and refilled.
        view!!.rvOffers.itemAnimator = null

    }

    internal fun launching(){
        currentPage=1
        // No next page is asked for while page 1 reloads.
        isLoading=true
        ParaNormalProcess.viewProcessFragment(this,{
            UseCaseImpl().getProviderOffers(currentPage)
        },{
            adapter?.clearData()
            // With last_page 3 and currentPage 1, isLastPage is false; reaching page 3 by
            // scrolling makes it true and ends paging.
            adapter?.addMoreInList(it?.data)
            it?.let { response->
                isLastPage=(response.last_page==currentPage)
            }
            isLoading=false
        })
    }

    private fun getMoreItems() {
        // The page number is kept in a local so the callbacks can tell from currentPage whether a
        // reload has happened meanwhile.
        val page = ++currentPage
        // A loading row shows at the end of the list until this page's response arrives.
        adapter?.addLoadingFooter()
        ParaNormalProcess.silentProcessFragment(this,{
            UseCaseImpl().getProviderOffers(page)
        },{
            // A reload since the request restarted the list from page 1, so this page is dropped.
            if (page != currentPage) return@silentProcessFragment
            // A null response leaves the list as it was and steps currentPage back, so the next
            // scroll asks for the same page again.
            adapter?.removeLoadingFooter()
            adapter?.addMoreInList(it?.data)
            it?.let { response->
                isLastPage=(response.last_page==currentPage)
            } ?: currentPage--
            isLoading=false
        }) {
            // A failed page is asked for again on the next scroll, unless a reload came meanwhile.
            if (page == currentPage) { adapter?.removeLoadingFooter(); currentPage--; isLoading=false }
        }
    }





    override fun layoutRes(): Int = R.layout.fragment_provider_orders


    override fun onOfferClicked(model: OfferModel) {
        requireActivity().startActivity<OfferDetailsActivity>("offerId" to model.id)
    }

    override fun onOfferOptions(model: OfferModel) {
        //Show BottomSheet menu
        val mBottomSheetDialog =
            BottomSheetBuilder(requireActivity(), R.style.AppTheme_BottomSheetDialog)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .setMenu(R.menu.menu_options_offer)
                .setItemClickListener(BottomSheetItemClickListener {
                    when (it.itemId) {
                        // Both menu actions act on the offer whose options button was tapped.
                        R.id.action_edit -> editProduct(model)
                        R.id.action_delete -> deleteProduct(model)
                    }
                })
                .createDialog()

        mBottomSheetDialog.show()
    }

    private fun editProduct(model: OfferModel) {

        requireActivity().startActivity<CreateOfferActivity>("offerId" to model.id)
    }

    private fun deleteProduct(model: OfferModel) {
        // Nothing is deleted unless the user confirms; after a successful delete the list reloads
        // from page 1.
        AppDialogs.yesOrNoDialog(requireActivity(), getString(R.string.confirm_delete_offer)){
            ParaNormalProcess.loadingProcessFragment(this,{
                UseCaseImpl().deleteOffer(model.id)
            }){
                launching()
            }
        }
    }

}
