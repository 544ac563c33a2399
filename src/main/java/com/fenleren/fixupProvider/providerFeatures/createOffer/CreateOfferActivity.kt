package com.fenleren.fixupProvider.providerFeatures.createOffer

import android.os.Bundle
import com.fenleren.domain.useCases.OfferDetailsModel
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.paranormal.Processing
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import kotlinx.android.synthetic.main.activity_create_offer.*

class CreateOfferActivity : BaseActivity() {
    // Id of the chosen main category, or -1 while none is chosen; the sub-category picker will not
    // open until this is set, and it is sent with create and update requests.
    var selectedMainCategoryId = -1
    // Id of the chosen sub-category, or -1; it is reset whenever the main category changes,
    // because the sub-category list is picked by main category id.
    var selectedSubCategoryId = -1
    // Id of the offer being edited, read from the launching intent; -1 means a new offer is
    // created instead of an existing one being updated.
    private  var offerId:Int = -1
    override fun layoutResource(): Int {
        return R.layout.activity_create_offer
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "offerId" extra gives the default -1, so the screen opens in create mode.
        offerId = intent.getIntExtra("offerId", -1)
        setToolbar(this , getString(R.string.create_offer))
        clickers()

        // Edit mode is set up after the create title and click handlers, so its own title and
        // button text replace the create ones.
        if (offerId != -1){
            initActivityForEdit()
        }
    }

    private fun initActivityForEdit(){
        setToolbar(this , getString(R.string.edit_offer))
        btnAddProduct.setText(getString(R.string.edit_offer))
        // The details for offerId are handed to the callback; a null model leaves every field
        // empty, so the user fills them in as for a new offer.
        ParaNormalProcess.viewProcessActivity(this ,{UseCaseImpl().getOfferDetails(offerId)}
        ){model:OfferDetailsModel?->
            if (model != null){
                tieMainCategory.setText(model.mainCategory.name)
                selectedMainCategoryId = model.mainCategory.id
                // Uses the same "name | price currency" text as the sub-category picker, so a
                // loaded offer looks the same as a fresh pick.
                tieSubCategory.setText("${model.subCategory.name} | ${model.subCategory.price} ${getString(R.string.sar)}")
                selectedSubCategoryId = model.subCategory.id
                tieProductName.setText(model.offer)
            }
        }
    }
    private fun clickers(){
        tieMainCategory.setOnClickListener { Processing.selectingMainCategoryOnlyForProvider(this) {
            selectedMainCategoryId = it.id
            tieMainCategory.setText(it.name)
            // Clearing the sub-category keeps an old pick from being sent with a different main
            // category, and the empty text makes validate() flag it.
            selectedSubCategoryId = -1
            tieSubCategory.text = null
        } }
        tieSubCategory.setOnClickListener {
            if (selectedMainCategoryId == -1){
                toasting(this , R.string.select_main_catgory_first)
            }else{
                Processing.selectSubCategoryOnlyForProvider(this , selectedMainCategoryId){
                    selectedSubCategoryId = it.id
                    tieSubCategory.setText("${it.name} | ${it.price} ${getString(R.string.sar)}")
                }
            }
        }

        btnAddProduct.setOnClickListener {
            // Nothing is sent unless all three fields pass; offerId then chooses between create
            // and update.
            if (validate()){
                if (offerId == -1){
                    performAddingOffer()
                }else{
                    performUpdateOffer()
                }
            }
        }
    }

    private fun performAddingOffer(){
        ParaNormalProcess.loadingProcessActivity(this, {
            UseCaseImpl().createOffer(
                    selectedMainCategoryId,
                    selectedSubCategoryId,
                    tieProductName.value())
        }){
            // The completion callback shows a success message and then leaves the screen by back
            // navigation.
            toasting(this , R.string.success_process)
            onBackPressed() }
    }


    private fun performUpdateOffer(){
        ParaNormalProcess.loadingProcessActivity(this, {
            UseCaseImpl().updateOffer(
                    offerId,
                    selectedMainCategoryId,
                    selectedSubCategoryId,
                    tieProductName.value())
        }){
            toasting(this , R.string.success_process)
            onBackPressed()
        }
    }

    private fun validate():Boolean{
        // Every check runs without stopping at the first failure, so each empty field is marked at
        // once; focus is requested in order, so it ends on the last failing field, e.g. the
        // product name when both it and the main category are empty.
        var validate = true
        if (!ValidationLayer.validateEmpty(
                        til = tilMainCategory,
                        tie = tieMainCategory)){
            validate = false
            tieMainCategory.requestFocus()
        }

        if (!ValidationLayer.validateEmpty(
                        til = tilSubCategory,
                        tie = tieSubCategory)){
            validate = false
            tieSubCategory.requestFocus()
        }

        if (!ValidationLayer.validateEmpty(
                        til = tilProductName,
                        tie = tieProductName)){
            validate = false
            tieProductName.requestFocus()
        }

        return validate
    }
}
