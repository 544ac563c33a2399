/*
 * Runs two Robolectric checks through AppTest's launch, nextStarted and logIn helpers. One opens
 * the splash screen and checks which activity it starts next and which country codes it leaves
 * loadable; the other opens every manifest activity with the extras its callers pass and checks
 * each set a content view.
 */
package com.fenleren.fixupProvider

import android.app.Activity
import android.view.ViewGroup
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.CountryModel
import com.fenleren.fixupProvider.core.presentationEnums.NavPhonePage
import com.fenleren.fixupProvider.mutualFeatures.login.LoginActivity
import com.fenleren.fixupProvider.mutualFeatures.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartupTest : AppTest() {
    @Test
    fun splashWithoutUserCachesCountriesAndOpensLogin() {
        launch(SplashActivity::class.java)
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        // Exact list and order: a third country or a swapped pair fails.
        assertEquals(listOf("+966", "+20"), UseCaseImpl().loadCountries()!!.map { it.countryCode })
    }

    /** Every activity of the manifest opens with the extras its callers pass and shows its layout. */
    @Test
    fun everyActivityOpensWithItsLayout() {
        val country = CountryModel(1, "Saudi Arabia", "+966")
        // Keyed by simple class name; an activity with no entry opens without extras, and a
        // misspelt key is silently unused.
        val common = mapOf<String, Array<Pair<String, Any?>>>(
            "ConfirmPhoneActivity" to arrayOf("from" to NavPhonePage.REGISTER, "Phone" to "500000009", "COUNTRY" to country),
            "SendSmsActivity" to arrayOf("from" to NavPhonePage.FORGET_PASSWORD),
            "RegisterActivity" to arrayOf("Phone" to "500000009", "COUNTRY" to country),
            "ResetPasswordActivity" to arrayOf("Phone" to "500000001", "COUNTRY" to country),
            "DescriptionActivity" to arrayOf("targetModel" to "text"),
            "PagesActivity" to arrayOf("my_type" to 2),
            "ChatActivity" to arrayOf("chatId" to 1),
            "RegisterProviderSectionsActivity" to arrayOf("relatedUserId" to 3),
            "RegisterCompanyInfoActivity" to arrayOf("relatedUserId" to 4),
            "RepairOrderDetailsActivity" to arrayOf("orderId" to 1),
            "OfferDetailsActivity" to arrayOf("offerId" to 1),
            "CreateOfferActivity" to arrayOf("offerId" to 1),
            "BuyingOrderDetailsActivity" to arrayOf("orderId" to 16),
            "ProductDetailsActivity" to arrayOf("productId" to 1),
            "CreateProductActivity" to arrayOf("productId" to 1),
        )
        // Each pass ends back in this session, so every screen not switched below opens under it.
        logIn("500000001")
        UseCaseImpl().saveProviderLocation(24.7, 46.7)
        val activities = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_ACTIVITIES).activities
        for (info in activities) {
            // asSubclass throws ClassCastException for any manifest entry that is not an Activity.
            val cls = Class.forName(info.name).asSubclass(Activity::class.java)
            // Company screens and the three named ones open under 500000002 instead.
            if (cls.simpleName.startsWith("Company") || cls.simpleName in listOf("BuyingOrderDetailsActivity", "ProductDetailsActivity", "CreateProductActivity")) logIn("500000002")
            val activity = launch(cls, *(common[cls.simpleName] ?: arrayOf()))
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // A child under android.R.id.content means some layout was set; the class name labels
            // the failure.
            assertTrue(cls.simpleName, content.childCount > 0)
            activity.finish()
            logIn("500000001")
        }
    }
}
