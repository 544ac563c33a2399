/*
 * Shows one product's details, loaded by its id, with an image slider, name, price and
 * description, and offers edit and delete actions. The id is read from the launching intent in
 * onCreate. onResume reloads the details each time the screen comes back, so changes made in the
 * edit screen appear. The loaded name is kept in theName so the collapsing toolbar can show it
 * once the app bar is fully collapsed. Deleting first asks for confirmation, then runs the delete
 * in the background and goes back.
 */
package com.fenleren.fixupProvider.companyFeatures.productDetails

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.ProductDetailsModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.companyFeatures.createProduct.CreateProductActivity
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.dialogs.AppDialogs
import com.fenleren.fixupProvider.core.extentions.hideStatusBar
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.mutualFeatures.description.DescriptionActivity
import kotlinx.android.synthetic.main.activity_product_details.*

class ProductDetailsActivity : BaseActivity() {
    override fun layoutResource(): Int {
        return R.layout.activity_product_details
    }

    // This is -1 when the intent carries no "productId"; the value is passed unchanged to the
    // load, edit and delete calls.
    var productId = -1
    // Stays a single space until the details load, so collapsing the toolbar before then shows a
    // blank title.
    private var theName = " "
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productId = intent.getIntExtra("productId", -1)
        hideStatusBar()
        initToolBar()

    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the data after returning from the edit
        // screen.
        launching()

    }

    private fun initToolBar() {
        setSupportActionBar(htab_toolbar);
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("  ")
        htab_toolbar.setNavigationOnClickListener { onBackPressed() }
        var isShow = true
        var scrollRange = -1
        // The listener keeps isShow and scrollRange across calls, and scrollRange is read only on
        // the first event. Example: with totalScrollRange 300, an offset of -300 sums to 0,
        // meaning fully collapsed, so the name is shown. Any other offset blanks the title once,
        // because isShow then turns false.
        htab_appbar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (scrollRange == -1) {
                scrollRange = appBarLayout?.totalScrollRange!!
            }
            if (scrollRange + verticalOffset == 0) {
                supportActionBar?.setTitle(theName)
                isShow = true
            } else if (isShow) {
                //appBar is expanded
                supportActionBar?.setTitle(" ")
                isShow = false
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_options, menu)
        return true
    }

    private fun launching() {
        // onSuccess force-unwraps the result, so a null result throws instead of leaving the
        // screen empty.
        ParaNormalProcess.viewProcessActivity(this,
            executor = { UseCaseImpl().getProductDetails(productId) },
            onSuccess = { updateUi(it!!) }
        )

    }

    private fun updateUi(model: ProductDetailsModel) {
        // image clicks are ignored
        val adapter = ProductPicturesAdapter(model.images) {
        }
        vpSlider.adapter = adapter
        indicatorView
            .setSliderColor(Color.parseColor("#FFF4F1"), Color.parseColor("#FC7D12"))
            .setSliderWidth(resources.getDimension(R.dimen.dp_20))
            .setSliderHeight(resources.getDimension(R.dimen.dp_4))
            .setSlideMode(3)
            .setIndicatorStyle(2).setupWithViewPager(vpSlider)
        tvProductNameDetails.text = model.name
        // Saved for the toolbar listener, which reads it whenever the app bar later collapses.
        theName = model.name
        tvPriceBlueInProduct.text = "${model.price} ${getString(R.string.sar)}"
        tvDetails.text = model.desc
        viewDescription.setOnClickListener {
            startActivity<DescriptionActivity>("targetModel" to model.desc)
        }


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_options) {
            BottomSheetBuilder(this, R.style.AppTheme_BottomSheetDialog)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .setMenu(R.menu.menu_options_product)
                .setItemClickListener {
                    when (it.itemId) {
                        R.id.action_edit -> {
                            // Passes the same id under the same key that this screen reads in
                            // onCreate.
                            startActivity<CreateProductActivity>("productId" to productId)
                        }
                        R.id.action_delete -> {
                            deleteProduct()
                        }

                    }
                }
                .createDialog().show()

        }
        // Returns the super result even when the options item was handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun deleteProduct() {
        // The delete runs only after the user confirms, and onFinished leaves the screen.
        AppDialogs.yesOrNoDialog(this, getString(R.string.confirm_delete_product), {
            ParaNormalProcess.loadingProcessActivity(
                this,
                inBackgroundJob = { UseCaseImpl().deleteProduct(productId) },
                onFinished = {
                    onBackPressed()
                }
            )

        })
    }
}
