/*
 * Activity screen that creates a product or, when started with a "productId" extra, loads an
 * existing product and edits it. onCreate reads the id, sets up the horizontal image list and
 * wires the click listeners, and only in edit mode fills the form from getProductDetails. Picked
 * images are copied to files and added to the adapter with id -1, which marks them as new, while
 * loaded images keep their own ids, and ids reported through onImagesClicked are collected in
 * deletedImages. The submit button runs validate and then createProduct or updateProduct, and
 * calls onBackPressed in the completion callback.
 */
package com.fenleren.fixupProvider.companyFeatures.createProduct

import android.os.Bundle
import android.os.Environment
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.ImageModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.paranormal.Processing
import com.fenleren.fixupProvider.core.utilities.FilePaths
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import kotlinx.android.synthetic.main.activity_create_product.*
import java.io.File

class CreateProductActivity : BaseActivity(), ImagesPickerAdapter.OnImagesClicked {

    private lateinit var adapter: ImagesPickerAdapter
    private var myNewPathForCompress = ""
    /**
     * -1 means create mode; any other value switches the screen to edit mode and makes submit call
     * updateProduct.
     */
    private var productId = -1
    /**
     * -1 means no category has been chosen yet; the subcategory click handler checks this before
     * opening its picker.
     */
    var selectedMainCategoryId = -1
    var selectedSubCategoryId = -1

    //deleted image ids
    private var deletedImages : MutableList<Int> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        productId = intent.getIntExtra("productId",-1)

        myNewPathForCompress =  "${Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES)}/fixup/images"

        setToolbar(this, getString(R.string.create_product))
        initIt()
        clickers()

        // initIt must run before this call, because the edit callback calls adapter.addMoreInList
        // and the lateinit adapter would otherwise throw.
        if(productId != -1){
            initActivityForEdit()
        }

    }

    private fun initActivityForEdit() {
        setToolbar(this,getString(R.string.edit_product))

        btnAddProduct.text = getString(R.string.edit_product)

        ParaNormalProcess.viewProcessActivity(this,{
                UseCaseImpl().getProductDetails(productId)
        }){ product ->
            tieMainCategory.setText(product?.mainCategory?.name)
            // A missing category falls back to -1, so the subcategory picker will ask for a main
            // category first.
            selectedMainCategoryId = product?.mainCategory?.id ?: -1

            tieSubCategory.setText(product?.subcategory?.name)
            selectedSubCategoryId = product?.subcategory?.id ?: -1

            Log.e("SUBCATEG" ,"==> ${selectedSubCategoryId}  ==> ${product?.subcategory?.id}")


            tieProductName.setText(product?.name)
            tieProductDescription.setText(product?.desc)
            tieProductPrice.setText("${product?.price}")

            // Loaded images are added with the ids they carry, which keeps them apart from newly
            // picked images (id -1) in the update and delete logic.
            adapter.addMoreInList(product?.images)
        }

    }

    private fun initIt() {
        rvProductImages.layoutManager = LinearLayoutManager(this , RecyclerView.HORIZONTAL , false)
        val list = mutableListOf<ImageModel>()
        adapter = ImagesPickerAdapter(list , this)
        rvProductImages.adapter = adapter
    }

    private fun clickers() {

        // GetMultipleContents returns content URIs; each one is copied to a file so its
        // absolutePath can be sent later, and the !! throws if the copy returns null.
        val getProductImagesResult = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) {
            val listOfImages = it.map { uri ->
                val image = FilePaths.copyFileToPath(this, uri)!!
                ImageModel(-1 , image.absolutePath)
            }
            adapter.addMoreInList(listOfImages)
        }

        //permission
        val requestPermissionStorageWithProductImages = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            // Only a granted permission opens the picker; a denial does nothing.
            if(it)
                getProductImagesResult.launch("image/*")
        }

        //attach image
        viewAttachImages.setOnClickListener {
            requestPermissionStorageWithProductImages.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        tieMainCategory.setOnClickListener {
            Processing.selectingMainCategoryOnlyForCompany(this){
                selectedMainCategoryId = it.id
                tieMainCategory.setText(it.name)

                // A new main category clears the chosen subcategory, because the old subcategory
                // was picked under the previous main category.
                selectedSubCategoryId = -1
                tieSubCategory.setText(null)
            }
        }

        tieSubCategory.setOnClickListener {
            if(selectedMainCategoryId == -1){
                toasting(R.string.select_main_catgory_first)
                return@setOnClickListener
            }

            Processing.selectSubCategoryOnlyForCompany(this,selectedMainCategoryId){
                selectedSubCategoryId = it.id
                tieSubCategory.setText(it.name)
            }
        }
        
        btnAddProduct.setOnClickListener {
            if(validate()){
                if(productId == -1)
                    performAddingProduct()
                else
                    performUpdateProduct()
            }
        }

    }

    /**
     * Every check runs instead of stopping at the first failure, so all errors show at once; each
     * requestFocus replaces the one before, so with an empty name and an empty price the focus
     * ends on the price.
     */
    private fun validate(): Boolean {
        var valid = true

        if(!ValidationLayer.validateEmpty(tilMainCategory, tieMainCategory)){
            tieMainCategory.requestFocus()
            valid = false
        }

        if(!ValidationLayer.validateEmpty(tilSubCategory, tieSubCategory)){
            tieSubCategory.requestFocus()
            valid = false
        }

        if(!ValidationLayer.validateEmpty(tilProductName, tieProductName)){
            tieProductName.requestFocus()
            valid = false
        }

        if(!ValidationLayer.validateEmpty(tilProductDescription, tieProductDescription)){
            tieProductDescription.requestFocus()
            valid = false
        }

        if(!ValidationLayer.validateEmpty(tilProductPrice, tieProductPrice)){
            tieProductPrice.requestFocus()
            valid = false
        }

        // Together with the next check this accepts 1 to 4 images; for example, 5 images fail with
        // the max_pic toast.
        if(adapter.list.size == 0){
            toasting(R.string.select_at_least_pic)
            valid = false
        }

        if(adapter.list.size > 4){
            toasting(R.string.max_pic)
            valid = false
        }

        return valid
    }

    private fun performAddingProduct() {
        ParaNormalProcess.loadingProcessActivity(this,{
            // Every image in the adapter is sent as a file, including images that were loaded in
            // edit mode, since this path only runs when productId is -1.
            UseCaseImpl().createProduct(
                selectedMainCategoryId ,
                selectedSubCategoryId ,
                tieProductName.value(),
                tieProductDescription.value(),
                tieProductPrice.value(),
                adapter.list.map { it?.let { File(it.image) } }.toMutableList()
            )
        }){
            onBackPressed()
        }
    }

    private fun performUpdateProduct() {
        ParaNormalProcess.loadingProcessActivity(this,{
            // Only the new images (id -1) become Files, and loaded images map to null, so the list
            // keeps the adapter's length and order; for example, [image id 7, new image] becomes
            // [null, File].
            UseCaseImpl().updateProduct(
                selectedMainCategoryId,
                selectedSubCategoryId,
                tieProductName.value(),
                tieProductDescription.value(),
                tieProductPrice.value(),
                //File or null if already exists
                adapter.list.map { if (it != null && it.id == -1) File(it.image) else null }.toMutableList(),
                deletedImages,
                productId
            )
        }) {
            onBackPressed()
        }
    }

    override fun layoutResource(): Int {
        return R.layout.activity_create_product
    }

    /**
     * Only stored images (id other than -1) are recorded for deletion; a newly picked image has no
     * id to delete.
     */
    override fun onImagesClicked(model: ImageModel) {
        if(model.id != -1)
            deletedImages.add(model.id)
    }
}
