/*
 * Lets the user edit name, email, city and, for account types other than 1, a profile image.
 * Fields are prefilled from stored user data; tapping the city field opens a picker scoped to
 * currentCountry, and tapping the image section asks for storage permission before opening the
 * image picker. Saving runs every validation, then submits the field text with selectedCityId and
 * profileImageFile inside a loading wrapper, showing a toast and going back once the request
 * completes.
 */
package com.fenleren.fixupProvider.mutualFeatures.editProfile

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.textfield.TextInputEditText
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.gone
import com.fenleren.fixupProvider.core.extentions.loadServerImage
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.extentions.value
import com.fenleren.fixupProvider.core.extentions.visible
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.paranormal.Processing
import com.fenleren.fixupProvider.core.utilities.FilePaths
import com.fenleren.fixupProvider.core.utilities.ValidationLayer
import java.io.File

class EditProfileActivity : BaseActivity() {
    /**
     * Read from the "USER_TYPE" extra, defaulting to 1; type 1 hides the image section.
     */
    private var accountType: Int = 1
    override fun layoutResource(): Int {
        return R.layout.activity_edit_profile
    }
    /**
     * Country used to scope the city picker; stays 2 unless the stored user has a city.
     */
    var currentCountry : Int =2
    /**
     * -1 until a city comes from stored data or the picker; submitted as is.
     */
    var selectedCityId : Int= -1
    private var profileImageFile: File? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountType = intent.getIntExtra("USER_TYPE", 1)
        setToolbar(this, getString(R.string.edit_profile))
        setUpView()
        setUpUserData()
        clickers()
    }

    private fun setUpView() {
        if (accountType == 1)
            gone(findViewById(R.id.viewImage))
        else
            visible(findViewById(R.id.viewImage))
    }


    private fun setUpUserData() {
        // A null result leaves every field empty and the defaults above untouched.
        UseCaseImpl().getUserData()?.let { targetModel ->
            findViewById<TextInputEditText>(R.id.tieFullName).setText(targetModel.name)
            findViewById<TextInputEditText>(R.id.tieMail).setText(targetModel.email)
            targetModel.city?.let {
                selectedCityId = it.id
                currentCountry =it.country.id
                findViewById<TextInputEditText>(R.id.tieCity).setText(it.name)
            }
            loadServerImage(findViewById(R.id.ivImage), targetModel.image)

        }

    }
    private fun clickers() {
        findViewById<Button>(R.id.btnSaveChanges).setOnClickListener {
            if (validateRequest())
                performRequest()
        }

        findViewById<TextInputEditText>(R.id.tieCity).setOnClickListener {
            // Picking a city updates its id and text but not currentCountry, so the picker stays
            // on the same country.
            Processing.selectingCity(this, currentCountry){
                selectedCityId = it.id
                findViewById<TextInputEditText>(R.id.tieCity).setText(it.name)
            }
        }
        // Both launchers are registered here, inside onCreate, because registerForActivityResult
        // must be called before the activity is started.
        val contract: ActivityResultContract<String, Uri?> = ActivityResultContracts.GetContent()
        val chosenImage = registerForActivityResult(contract)
        {
            it?.let { imageUri ->
                findViewById<ImageView>(R.id.ivImage).setImageURI(imageUri)
                // The preview is set before copying. If the copy returns null, profileImageFile
                // keeps its earlier value, which may be null.
                FilePaths.copyFileToPath(this, imageUri)?.let { file -> profileImageFile  =file }

            }
        }

        // Only a granted permission opens the picker; a denial does nothing and shows no message.
        val requestPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                chosenImage.launch("image/*")
            }
        }
        findViewById<LinearLayout>(R.id.viewEditImage).setOnClickListener {
            requestPermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    }

    private fun performRequest() {
        // The first lambda builds the update request from the current field text, city id and
        // image file; the second shows a toast and closes the screen.
        ParaNormalProcess.loadingProcessActivity(this, {
            UseCaseImpl().updateProfileInfo(findViewById<TextInputEditText>(R.id.tieFullName).value(),
            findViewById<TextInputEditText>(R.id.tieMail).value(),
                selectedCityId , profileImageFile )
        }) {
            toasting(this,R.string.success_process)
            onBackPressed()
        }
    }


    private fun validateRequest(): Boolean {
        // Every check runs without stopping at the first failure, and false is returned if any
        // fails; focus ends on the last invalid field, e.g. a blank name and a bad email leave
        // focus on the email field.
        var isValidInputs = true
        if (!ValidationLayer.validateEmpty(
                findViewById(R.id.tilFullName), findViewById(R.id.tieFullName)))
        {
            findViewById<TextInputEditText>(R.id.tieFullName).requestFocus()
            isValidInputs = false
        }
        if (!ValidationLayer.validateEmail(
                findViewById(R.id.tilMail), findViewById(R.id.tieMail)))
        {
            findViewById<TextInputEditText>(R.id.tieMail).requestFocus()
            isValidInputs = false
        }
        if (!ValidationLayer.validateEmpty(findViewById(R.id.tilCity), findViewById(R.id.tieCity)))
        {
            findViewById<TextInputEditText>(R.id.tieCity).requestFocus()
            isValidInputs = false
        }

        return isValidInputs
    }


}
