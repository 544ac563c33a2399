/*
 * Collects a provider company's details for a new registration, or edits the stored company when
 * started with the isEditThisPage extra. onCreate reads the intent extras, prefills the form in
 * edit mode and wires every field to a picker: image pickers behind the storage permission, a map
 * picker behind the location permission, and category and package selectors. Picker callbacks
 * write the selections into the activity's mutable fields, which the confirm button reads at
 * submit time. Confirm runs the validator for the current mode, then sends everything through
 * UseCaseImpl inside ParaNormalProcess.loadingProcessActivity.
 */
package com.fenleren.fixupProvider.companyFeatures.registerCompanyInfo

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.MainCategoryModel
import com.fenleren.entities.models.PackagesModel
import com.fenleren.entities.models.UserModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.gone
import com.fenleren.fixupProvider.core.extentions.loadServerImage
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.extentions.toAddress
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.extentions.visible
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.paranormal.Processing
import com.fenleren.fixupProvider.core.utilities.FilePaths
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import com.fenleren.fixupProvider.mutualFeatures.pages.PagesActivity
import com.fenleren.fixupProvider.mutualFeatures.pickLocation.PickLocationActivity
import com.fenleren.fixupProvider.mutualFeatures.successPage.SuccessPageActivity
import java.io.File
import kotlinx.android.synthetic.main.activity_register_company_info.*
import kotlinx.coroutines.launch
import timber.log.Timber

class RegisterCompanyInfoActivity : BaseActivity() {
    /**
     * Stays -1 when the relatedUserId extra is absent; both submit paths send this id as is.
     */
    private var currentUserId = -1
    private var isEdit = false
    /**
     * Set only together with the resolved address text, so in edit mode it stays null unless a new
     * spot is picked, and null latitude and longitude are then sent.
     */
    var selectedLocation: LatLng? = null
    /**
     * Holds the local copy of the picked image; null is sent when no image was picked or the copy
     * returned null.
     */
    var companyLogoFile: File? = null
    var companyPaintingFile: File? = null
    var selectedPackage: PackagesModel? = null
    var selectedActivity: List<MainCategoryModel>? = null

    override fun layoutResource(): Int {
        return R.layout.activity_register_company_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The log uses -12 as the default while the real read below uses -1, so a logged -12 means
        // the extra was missing.
        Timber.e("here == > ${intent.getIntExtra("relatedUserId", -12)}")
        currentUserId = intent.getIntExtra("relatedUserId", -1)
        // This flag chooses the toolbar title, whether the form is prefilled, and which validator
        // and submit call the confirm button uses.
        isEdit = intent.getBooleanExtra("isEditThisPage", false)
        if (isEdit) {
            this.setToolbar(getString(R.string.edit_company_info))
            setUpEditInfo()
        } else
            this.setToolbar(getString(R.string.register_new_account))

        actions()
    }

    private fun setUpEditInfo() {
        // The terms row is hidden here because validateEdit never checks cbTerms.
        viewTerms.gone()
        // If there is no stored user or company, nothing is prefilled and validateEdit then fails
        // on the empty required fields.
        UseCaseImpl().userData?.company?.apply {
            tieCompanyName.setText(name)
            ivCompanyLogo.loadServerImage(logo)
            ivCompanyLogo.visible()
            // A label fills the logo field, so the required check passes without picking a new
            // image; companyLogoFile then stays null for the update.
            tieCompanyLogo.setText(R.string.company_logo)
            tieCompanyDescription.setText(desc)
            tieCommercialNo.setText(commercialRegistrationNo)
            tieLocation.setText(address)

            ivCompanyPainting.loadServerImage(image)
            ivCompanyPainting.visible()
            tieCompanyPainting.setText(R.string.company_painting)

            // Prefilling the package also fills selectedPackage, so an unchanged membership passes
            // the required check and is sent back.
            this.packageModel?.let {
                tieCompanyMembership.setText(it.name)
                selectedPackage = it
            }
            this.services?.apply {
                selectedActivity = this
                // joinToString uses its default separator, so services named A and B show as "A,
                // B".
                tieCompanyActivity.setText(this.joinToString { it.name })
            }
        }
    }

    private fun actions() {
        tvTerms.setOnClickListener {
            startActivity<PagesActivity>("my_type" to 1)
        }
        // Activity result launchers must be registered before the activity is started; actions()
        // runs from onCreate, which meets that rule.
        val getCompanyLogoResult = registerForActivityResult(ActivityResultContracts.GetContent()) {
            if (it != null) {
                ivCompanyLogo.setImageURI(it)
                ivCompanyLogo.visible()
                // If the copy returns null, the preview still shows the new image, but the text
                // and companyLogoFile keep their earlier values.
                FilePaths.copyFileToPath(this, it)?.apply {
                    tieCompanyLogo.setText(this.name)
                    companyLogoFile = this
                }
                tilCompanyLogo.endIconDrawable = ContextCompat.getDrawable(this, R.drawable.ic_close)
                // The close icon clears the text and the preview, so the required check fails
                // until another image is picked; it then resets the icon and removes its own
                // listener.
                tilCompanyLogo.setEndIconOnClickListener {
                    ivCompanyLogo.gone()
                    tilCompanyLogo.endIconDrawable = ContextCompat.getDrawable(this, R.drawable.ic_camera)
                    tilCompanyLogo.setEndIconOnClickListener(null)
                    tieCompanyLogo.setText(null)
                }
            }
        }
        // If the permission is granted, the picker opens for any image MIME type; if it is denied,
        // nothing happens and no message is shown.
        val requestPermissionStorageWithCompanyLogo =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it) {
                    getCompanyLogoResult.launch("image/*")
                }
            }
        tieCompanyLogo.setOnClickListener {
            requestPermissionStorageWithCompanyLogo.launch(READ_EXTERNAL_STORAGE)
        }
        tieLocation.setOnClickListener {
            // This launcher is a property declared below and registered during construction, so it
            // is ready before any click.
            requestPermissionLocationLauncher.launch(ACCESS_FINE_LOCATION)
        }
        val getCompanyPaintingResult = registerForActivityResult(ActivityResultContracts.GetContent()) {
            Log.e("URI", "=> $it")
            if (it != null) {
                ivCompanyPainting.setImageURI(it)
                ivCompanyPainting.visible()
                // Same flow as the logo: the painting field's text shows the copied file's name,
                // and companyPaintingFile holds that file.
                FilePaths.copyFileToPath(this, it)?.apply {
                    tieCompanyPainting.setText(this.name)
                    companyPaintingFile = this
                }
                tilCompanyPainting.endIconDrawable = ContextCompat.getDrawable(this, R.drawable.ic_close)
                tilCompanyPainting.setEndIconOnClickListener {
                    ivCompanyPainting.gone()
                    tilCompanyPainting.endIconDrawable = ContextCompat.getDrawable(this, R.drawable.ic_camera)
                    tilCompanyPainting.setEndIconOnClickListener(null)
                    tieCompanyPainting.setText(null)
                }
            }
        }
        val requestPermissionStorageWithCompanyPainting =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it) {
                    getCompanyPaintingResult.launch("image/*")
                }
            }
        tieCompanyPainting.setOnClickListener {
            requestPermissionStorageWithCompanyPainting.launch(READ_EXTERNAL_STORAGE)
        }
        tieCompanyActivity.setOnClickListener {
            // The callback replaces the whole selection rather than adding to it.
            Processing.selectingCategory(this) {
                selectedActivity = it
                tieCompanyActivity.setText(it.joinToString { it.name })
            }
        }
        tieCompanyMembership.setOnClickListener {
            // The picked package replaces the earlier one and its name fills the required
            // membership field.
            Processing.selectPackage(this) {
                selectedPackage = it
                tieCompanyMembership.setText(it.name)
            }
        }
        btnConfirm.setOnClickListener {
            // Edit mode uses the shorter validateEdit; a new registration must also pass the
            // activity and terms checks in validate.
            if (isEdit) {
                if (validateEdit())
                    completeUpdateProfile()
            } else if (validate()) {
                completeRegister()
            }
        }
    }

    private fun completeRegister() {
        // The block sends the field values as they are when confirm is pressed. When it finishes,
        // the success page opens with NEW_TASK and CLEAR_TASK, which empty the back stack so Back
        // cannot return to this form.
        ParaNormalProcess.loadingProcessActivity<UserModel>(
            this,
            {
                // The location field's text is sent as the address beside the coordinates, so the
                // two stay matched only when they come from the same pick.
                UseCaseImpl().completeCompanyInfo(
                    currentUserId, tieCompanyName.value(), companyLogoFile, tieCompanyDescription.value(),
                    tieCommercialNo.value(),
                    selectedActivity,
                    selectedLocation?.latitude, selectedLocation?.longitude,
                    tieLocation.value(), companyPaintingFile, selectedPackage
                )
            }, onFinished = {
                val intent = Intent(this@RegisterCompanyInfoActivity, SuccessPageActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        )
    }

    private fun completeUpdateProfile() {
        // The arguments match completeRegister, but on finish this shows a success toast and goes
        // back instead of clearing the task.
        ParaNormalProcess.loadingProcessActivity<UserModel>(
            this,
            {
                UseCaseImpl().updateCompanyProfile(
                    currentUserId, tieCompanyName.value(), companyLogoFile, tieCompanyDescription.value(),
                    tieCommercialNo.value(),
                    selectedActivity,
                    selectedLocation?.latitude, selectedLocation?.longitude,
                    tieLocation.value(), companyPaintingFile, selectedPackage
                )
            }, onFinished = {
                toasting(R.string.success_process)
                onBackPressed()
            }
        )
    }

    /**
     * The callback reads locationResult only when it runs, so declaring that launcher later does
     * not matter.
     */
    private val requestPermissionLocationLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                val intent = Intent(this, PickLocationActivity::class.java)
                locationResult.launch(intent)
            }
        }
    private val locationResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    // A result with no location extra is ignored, leaving the earlier address and
                    // coordinates in place.
                    val latLng: LatLng? = data.getParcelableExtra("location")
                    latLng?.let { picked ->
                        scopeIO.launch {
                            val address = picked.toAddress(this@RegisterCompanyInfoActivity)
                            scopeMain.launch {
                                tieLocation.setText(address)
                                selectedLocation = picked
                            }
                        }
                    }
                }
            }
        }

    /**
     * Every check runs even after one fails, so each empty field shows its error. requestFocus is
     * called in order, so focus ends on the last failing field: with the name and membership both
     * empty, membership gets the focus.
     */
    private fun validate(): Boolean {
        var valid = true

        if (!ValidationLayer.validateEmpty(tilCompanyName, tieCompanyName)) {
            valid = false
            tieCompanyName.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilCompanyLogo, tieCompanyLogo)) {
            valid = false
            tieCompanyLogo.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilCompanyDescription, tieCompanyDescription)) {
            valid = false
            tieCompanyDescription.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilCommercialNo, tieCommercialNo)) {
            valid = false
            tieCommercialNo.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilCompanyActivity, tieCompanyActivity)) {
            valid = false
            tieCompanyActivity.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilLocation, tieLocation)) {
            valid = false
            tieLocation.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilCompanyPainting, tieCompanyPainting)) {
            valid = false
            tieCompanyPainting.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilCompanyMembership, tieCompanyMembership)) {
            valid = false
            tieCompanyMembership.requestFocus()
        }
        // The terms check comes after the field checks, so their errors still show; an unchecked
        // box returns false with a toast even when every field is filled.
        if (!cbTerms.isChecked) {
            toasting(R.string.should_accept_terms)
            return false
        }
        return valid
    }

    /**
     * Same checks as validate without the company activity field or the terms box, so an edit can
     * be saved without any activity selection.
     */
    private fun validateEdit(): Boolean {
        var valid = true

        if (!ValidationLayer.validateEmpty(tilCompanyName, tieCompanyName)) {
            valid = false
            tieCompanyName.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilCompanyLogo, tieCompanyLogo)) {
            valid = false
            tieCompanyLogo.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilCompanyDescription, tieCompanyDescription)) {
            valid = false
            tieCompanyDescription.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilCommercialNo, tieCommercialNo)) {
            valid = false
            tieCommercialNo.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilLocation, tieLocation)) {
            valid = false
            tieLocation.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilCompanyPainting, tieCompanyPainting)) {
            valid = false
            tieCompanyPainting.requestFocus()
        }
        if (!ValidationLayer.validateEmpty(tilCompanyMembership, tieCompanyMembership)) {
            valid = false
            tieCompanyMembership.requestFocus()
        }
        return valid
    }
}
