/*
 * Shows the details of one offer, identified by an integer id read from the launching intent. The
 * offer is fetched again through ParaNormalProcess on every resume and then fills an image slider,
 * the name, two prices and a description. The toolbar title stays blank until the app bar is fully
 * collapsed, and then it shows the loaded name. The options menu opens a bottom sheet that either
 * edits the offer in CreateOfferActivity or deletes it after confirmation and then goes back.
 * offerId must be set in onCreate before launching runs in onResume.
 */
package com.fenleren.fixupProvider.providerFeatures.offerDetails

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.fenleren.domain.useCases.OfferDetailsModel
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.productDetails.ProductPicturesAdapter
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.dialogs.AppDialogs
import com.fenleren.fixupProvider.core.extentions.hideStatusBar
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.extentions.visible
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.mutualFeatures.description.DescriptionActivity
import com.fenleren.fixupProvider.providerFeatures.createOffer.CreateOfferActivity
import kotlinx.android.synthetic.main.activity_product_details.*

class OfferDetailsActivity : BaseActivity() {

    // -1 is the fallback used when the intent carries no "offerId", and it is passed unchanged to
    // the fetch, the edit screen and the delete call.
    private var offerId = -1
    // A single space keeps the collapsed toolbar title visually blank until updateUi stores the
    // real name.
    private var theName = " "
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        offerId = intent.getIntExtra("offerId", -1)
        hideStatusBar(this)
        initToolBar()

    }
    override fun onResume() {
        super.onResume()
        // Loading here instead of in onCreate means returning from another screen, such as the
        // edit screen, triggers a fresh fetch.
        launching()
    }
    private fun initToolBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.htab_toolbar))
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.title = " "
        findViewById<Toolbar>(R.id.htab_toolbar).setNavigationOnClickListener { onBackPressed() }
        var isShow = true
        // -1 marks the scroll range as not yet measured, so it is read once from the first offset
        // callback.
        var scrollRange = -1
        findViewById<AppBarLayout>(R.id.htab_appbar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, offset ->
            if (scrollRange == -1) {
                scrollRange = appBar.totalScrollRange
            }
            // The offset is negative while collapsing, so with a range of 300 an offset of -300
            // sums to 0, which means fully collapsed. isShow makes sure the blank title is set
            // only once per expansion rather than on every scroll event.
            if (scrollRange + offset == 0) {
                supportActionBar?.title = theName
                isShow = true
            } else if (isShow) {
                supportActionBar?.title = " "
                isShow = false
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_options, menu)
        return true
    }





    private fun launching() {
        ParaNormalProcess.viewProcessActivity(this,{
            // The first lambda performs the fetch and the second receives its result. The !! in
            // the callback means a null model throws instead of leaving the screen half filled.
            UseCaseImpl().getOfferDetails(offerId)
        }){model->
            updateUi(model!!)
        }

    }

    private fun updateUi(model:OfferDetailsModel){
        val adapter = ProductPicturesAdapter(model.subCategory.images,{
        })
        vpSlider.adapter = adapter
        indicatorView
            .setSliderColor(Color.parseColor("#FFF4F1"), Color.parseColor("#FC7D12"))
            .setSliderWidth(resources.getDimension(R.dimen.dp_20))
            .setSliderHeight(resources.getDimension(R.dimen.dp_4))
            .setSlideMode(3)
            .setIndicatorStyle(2)
            .setupWithViewPager(vpSlider)

        tvProductNameDetails.text = model.subCategory.name
        // Kept in a field so the collapse listener set up in initToolBar can show the name after
        // loading.
        theName = model.subCategory.name
        tvPriceBlueInProduct.text = "${model.offer} ${getString(R.string.sar)}"
        tvPriceGreyInProduct.text = "${model.subCategory.price} ${getString(R.string.sar)}"
        // The strike-through flag is OR-ed onto the existing flags, so the subcategory price reads
        // as the crossed-out price next to the offer price.
        tvPriceGreyInProduct.paintFlags = tvPriceGreyInProduct.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        visible(tvPriceGreyInProduct)


        tvDetails.text = model.subCategory.desc

        viewDescription.setOnClickListener{
            startActivity<DescriptionActivity>("targetModel" to model.subCategory.desc)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_options) {
            val bottomSheetBuilder = BottomSheetBuilder(this, R.style.AppTheme_BottomSheetDialog)
                    .setMode(BottomSheetBuilder.MODE_LIST)
                    .setMenu(R.menu.menu_options_offer)
                    .setItemClickListener(object:BottomSheetItemClickListener{
                        override fun onBottomSheetItemClick(item: MenuItem) {
                            when (item.itemId) {
                                R.id.action_edit -> {
                                    // The edit screen receives the same "offerId" extra key that
                                    // this screen reads.
                                    startActivity<CreateOfferActivity>("offerId" to offerId)
                                }
                                R.id.action_delete ->
                                    deleteOffer()
                            }
                        }
                    })
                    .createDialog()
            bottomSheetBuilder.show()
        }

        // The call always delegates to super, even after the options item has been handled.
        return super.onOptionsItemSelected(item)
    }
    private fun deleteOffer(){
        AppDialogs.yesOrNoDialog(this, getString(R.string.confirm_delete_offer), {
            // This runs only when the user confirms in the dialog, and onBackPressed leaves the
            // screen once the delete call finishes.
            ParaNormalProcess.loadingProcessActivity(this, {
                UseCaseImpl().deleteOffer(offerId)
            }) { onBackPressed() }
        })    }

    override fun layoutResource(): Int {
        return R.layout.activity_product_details
    }
}
