/*
 * Shows the company's products in a paged list, reloading page 1 on every resume and fetching
 * further pages as the user scrolls. The scroll listener, the reload and the page loader share
 * currentPage, isLastPage and isLoading: isLoading stops requests from overlapping, and a page
 * response is dropped if a reload has reset currentPage in the meantime. Tapping an item opens its
 * details, and the options sheet offers edit or delete. A confirmed delete reloads the list from
 * page 1.
 */
package com.fenleren.fixupProvider.companyFeatures.products

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.ProductModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.createProduct.CreateProductActivity
import com.fenleren.fixupProvider.companyFeatures.productDetails.ProductDetailsActivity
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.dialogs.AppDialogs
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.PaginationScrollListener
import com.fenleren.fixupProvider.mutualFeatures.notifications.NotificationsActivity

class CompanyProductsFragment:BaseFragment(), ProductsAdapter.OnProductClicked {

    /**
     * The last page requested so far. getMoreItems advances it before the request and moves it
     * back when that page fails.
     */
    private var currentPage = 1
    private var isLastPage = false
    private var isLoading = false
    /**
     * Created once with an empty list and this fragment as its click listener, then attached to
     * the RecyclerView in init.
     */
    private var adapter: ProductsAdapter? = ProductsAdapter(mutableListOf(),this)


    override fun layoutRes() = R.layout.fragment_company_products
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        clicker()
    }

    override fun onResume() {
        super.onResume()
        // Because the reload runs on every resume, products created or edited in the launched
        // activities show up on return.
        launching()
    }

    private fun clicker() {
        requireView().findViewById<FloatingActionButton?>(R.id.fabCreateProduct)?.setOnClickListener {
            requireActivity().startActivity<CreateProductActivity>()
        }

        requireView().findViewById<ImageView?>(R.id.ivNotification)?.setOnClickListener {
            requireActivity().startActivity<NotificationsActivity>()
        }
    }

    private fun init() {
        val linearLayoutManager = LinearLayoutManager(requireContext())

        // The listener must get the same layout manager that is set on the RecyclerView below,
        // since it judges scroll position through that manager.
        requireView().findViewById<RecyclerView?>(R.id.rvProducts)?.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager){
            // Read the fragment's current state on every scroll check
            override fun isLastPage() = this@CompanyProductsFragment.isLastPage
            override fun isLoading() = this@CompanyProductsFragment.isLoading
            override fun loadMoreItems() {
                this@CompanyProductsFragment.isLoading = true
                getMoreItems()
                Log.e("loadMore","True")
            }
        })

        requireView().findViewById<RecyclerView?>(R.id.rvProducts)?.layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView?>(R.id.rvProducts)?.adapter = adapter
        // With the animator off, clearing and refilling the list on each reload plays no item
        // animations.
        requireView().findViewById<RecyclerView>(R.id.rvProducts).itemAnimator = null
    }

    fun launching() {
        currentPage = 1
        // No next page is asked for while page 1 reloads.
        isLoading = true
        ParaNormalProcess.viewProcessFragment(this,{ UseCaseImpl().getCompanyProducts(currentPage) },{
            adapter?.clearData()
            adapter?.addMoreInList(it?.data)
            // For example, if last_page is 3 while currentPage is 1, the list is not on its last
            // page, so scrolling will fetch page 2. A null response leaves isLastPage unchanged.
            if (it != null) isLastPage = it.last_page == currentPage
            isLoading = false
        })

    }

    private fun getMoreItems() {
        // The prefix increment stores the page being requested. From currentPage 2, page 3 is
        // requested.
        val page = ++currentPage
        adapter?.addLoadingFooter()
        ParaNormalProcess.silentProcessFragment(this,{ UseCaseImpl().getCompanyProducts(page) },{
            // A reload since the request restarted the list from page 1, so this page is dropped.
            if (page != currentPage) return@silentProcessFragment
            adapter?.removeLoadingFooter()
            adapter?.addMoreInList(it?.data)
            // A null result moves currentPage back, so the same page is asked for again on the
            // next scroll.
            if (it != null) isLastPage = it.last_page == currentPage else currentPage--
            isLoading = false
        }) {
            // A failed page is asked for again on the next scroll, unless a reload came meanwhile.
            if (page == currentPage) { adapter?.removeLoadingFooter(); currentPage--; isLoading = false }
        }

    }

    /**
     * The product id is passed under the "productId" key, the same key that editProduct uses.
     */
    override fun onProductClicked(model: ProductModel) {
        requireActivity().startActivity<ProductDetailsActivity>(
            "productId" to model.id
        )
    }

    /**
     * The bottom sheet lists the menu's actions, and each chosen item is routed to delete or edit
     * for this model.
     */
    override fun onProductOptions(model: ProductModel) {

        val dialog = BottomSheetBuilder(
            requireActivity(), R.style.AppTheme_BottomSheetDialog
        ).setMode(BottomSheetBuilder.MODE_LIST)
            .setMenu(R.menu.menu_options_product)
            .setItemClickListener(object : BottomSheetItemClickListener{
                override fun onBottomSheetItemClick(item: MenuItem) {
                    when(item.itemId){
                        R.id.action_delete  -> deleteProduct(model)
                        R.id.action_edit    -> editProduct(model)
                    }
                }
            })
            .createDialog()

        dialog.show()
    }

    private fun deleteProduct(model: ProductModel) {
        AppDialogs.yesOrNoDialog(requireActivity(),getString(R.string.confirm_delete_product)){
            // Once the delete finishes, the whole list reloads from page 1 instead of just
            // dropping the one row.
            ParaNormalProcess.loadingProcessFragment(this,{UseCaseImpl().deleteProduct(model.id)}) {
                launching()
            }
        }
    }

    private fun editProduct(model: ProductModel) {
        requireActivity().startActivity<CreateProductActivity>(
            "productId" to model.id
        )
    }
}
