/*
 * Declares a contract that shares most member names and parameter lists with Repository. Every
 * suspend member here returns Results<T> in place of a Retrofit Call, so callers are given no Call
 * to execute. The plain members return the start route, token, user id, language, user data,
 * provider location and country list directly. Nullability often differs from Repository: the
 * token, several lists and some detail models are nullable here, so callers must check for null
 * where Repository's types would not require it.
 */
package com.fenleren.domain.useCases

import android.location.Location
import com.fenleren.domain.core.casesHandler.Results
import com.fenleren.entities.base.PaginationModel
import com.fenleren.entities.enums.EStartRoute
import com.fenleren.entities.models.ChatContentModel
import com.fenleren.entities.models.CityModel
import com.fenleren.entities.models.CompanyHomeStaticsModel
import com.fenleren.entities.models.CompanyOrderModel
import com.fenleren.entities.models.CountryModel
import com.fenleren.entities.models.FaqModel
import com.fenleren.entities.models.MainCategoryModel
import com.fenleren.entities.models.NotificationModel
import com.fenleren.entities.models.OfferModel
import com.fenleren.entities.models.PackagesModel
import com.fenleren.entities.models.ProductDetailsModel
import com.fenleren.entities.models.ProductModel
import com.fenleren.entities.models.ProviderOrderDetailsModel
import com.fenleren.entities.models.ProviderOrderModel
import com.fenleren.entities.models.RatesContainerModel
import com.fenleren.entities.models.UserModel
import com.fenleren.entities.models.WalletContainerModel
import java.io.File
import java.util.HashMap

interface UseCase {

    /**
     * These are not suspend, so they can be called outside a coroutine.
     */
    fun getStartRoute(): EStartRoute
    /**
     * Nullable here, though Repository.getApiToken is non-null, so callers must handle a null
     * token.
     */
    fun getApiToken(): String?
    fun getCurrentUserId(): Int
    fun saveFireBaseToken(token: String)
    /**
     * A var property, so an implementation must supply both a getter and a setter; Repository uses
     * separate getSystemLanguage and setSystemLanguage functions instead.
     */
    var systemLanguage: String
    fun getUserData(): UserModel?
    fun clearUserData()
    fun saveProviderLocation(latitude: Double, longitude: Double)
    fun getProviderLocation(): Location?
    suspend fun getCountries(): Results<List<CountryModel?>?>
    /**
     * Named loadCountries rather than Repository's loadCountryList, and this interface declares no
     * matching save; a null return must be handled.
     */
    fun loadCountries(): List<CountryModel>?
    suspend fun register(
        name: String,
        email: String,
        phoneNumber: String,
        phoneCountryCode: String,
        address: String,
        city: Int,
        accountType: String,
        password: String
    ): Results<UserModel>

    suspend fun login(
        phoneCountryCode: String,
        phoneNumber: String,
        password: String
    ): Results<UserModel>
    suspend fun changePhone(
        phoneCountryCode: String,
        phoneNumber: String,
        smsValue: String
    ): Results<Any>

    suspend fun smsForChangePhone(
        phoneCountryCode: String,
        phoneNumber: String
    ): Results<Any>

    /**
     * Both parameters are Strings, so swapping old and password still compiles.
     */
    suspend fun changePassword(old : String ,password: String): Results<Any>
/**
 * Same parameter list as checkSmsCode, so calling the wrong one is not caught at compile time.
 */
suspend fun checkResetCode(phoneCountryCode: String, phoneNumber: String, smsValue: String): Results<Any>

    suspend fun forgetPassword(
        phoneCountryCode: String,
        phoneNumber: String
    ): Results<Any>
    suspend fun checkSmsCode(
        phoneCountryCode: String,
        phoneNumber: String,
        smsValue: String
    ): Results<Any>
    suspend fun logOut(
    ): Results<Any>
    suspend fun resetPassword(
        phoneCountryCode: String,
        phoneNumber: String,
        newPassword: String
    ): Results<Any>
    suspend fun contactUs(
        formData: HashMap<String, Any>
    ): Results<Any>

    /**
     * The carried String is nullable, as for getTerms, so the text may be absent.
     */
    suspend fun getAboutApp(): Results<String?>
    suspend fun getTerms():Results<String?>
    /**
     * Both the page and each FaqModel entry are nullable.
     */
    suspend fun getFaq(current: Int):Results<PaginationModel<FaqModel?>?>
    /**
     * The category lookups return non-null lists of non-null models, while getCountries,
     * getPackages and getCities allow a null list and null elements.
     */
    suspend fun getCategoriesWithSubCategory():Results<List<MainCategoryModel>>
    suspend fun getMainCategories():Results<List<MainCategoryModel>>
    suspend fun getMainCategoriesForProvider():Results<List<MainCategoryModel>>
    suspend fun getMainCategoriesForCompany():Results<List<MainCategoryModel>>
    suspend fun getSubCategoryOnly(id:Int):Results<List<MainCategoryModel>>
    suspend fun getSubCategoryOnlyForProvider(id:Int):Results<List<MainCategoryModel>>
    suspend fun getSubCategoryOnlyForCompany(id:Int):Results<List<MainCategoryModel>>
    suspend fun getPackages():Results<List<PackagesModel?>?>

    /**
     * Same parameters as updateCompanyProfile. lat, lng, companyLogo, services, companyPainting
     * and selectedPackage may be null.
     */
    suspend fun completeCompanyInfo(
        id: Int,
        companyName: String,
        companyLogo: File?,
        companyDescription: String,
        commercialRecord: String,
        services: List<MainCategoryModel>?,
        lat: Double?,
        lng: Double?,
        address: String,
        companyPainting: File?,
        selectedPackage: PackagesModel?
    ): Results<UserModel>

    suspend fun updateCompanyProfile(
        id: Int,
        companyName: String,
        companyLogo: File?,
        companyDescription: String,
        commercialRecord: String,
        services: List<MainCategoryModel>?,
        lat: Double?,
        lng: Double?,
        address: String,
        companyPainting: File?,
        selectedPackage: PackagesModel?
    ): Results<UserModel>

    /**
     * Takes providerId explicitly, unlike updateProviderServices, which receives only the list.
     */
    suspend fun setProviderSections(
         providerId: Int,
         services: List<MainCategoryModel>
     ): Results<UserModel>

    /**
     * current is the page to fetch; these return non-null pages, unlike getProviderHomeOrders,
     * whose page and entries are nullable.
     */
    suspend fun getProviderNewOrders( current : Int): Results<PaginationModel<ProviderOrderModel>>
    suspend fun getProviderDoneOrders( current : Int): Results<PaginationModel<ProviderOrderModel>>
    suspend fun getWallet():Results<WalletContainerModel>
    suspend fun makeRepairDone(id: Int): Results<Any>
    suspend fun updateProviderLocation(
        latitude: Double,
        longitude: Double
    ): Results<Any>
    /**
     * Takes no page argument, so callers cannot request another page through this method.
     */
    suspend fun getProviderHomeOrders():Results<PaginationModel<ProviderOrderModel?>?>
    /**
     * The result type here is nullable.
     */
    suspend fun getProviderOrderDetails(id : Int):Results<ProviderOrderDetailsModel?>
    /**
     * Page and entries are nullable, as in getNotifications and getFaq.
     */
    suspend fun getProviderOffers(current : Int):Results<PaginationModel<OfferModel?>?>
    suspend fun deleteProduct(id:Int):Results<Any>
    /**
     * getRates and getProductDetails carry nullable models, so callers must null-check them.
     */
    suspend fun getRates():Results<RatesContainerModel?>
    suspend fun getProductDetails(id: Int):Results<ProductDetailsModel?>
    suspend fun deleteOffer(id: Int):Results<Any>
    /**
     * The company list methods take page and return non-null pages of non-null entries.
     */
    suspend fun getCompanyProducts(page: Int):Results<PaginationModel<ProductModel>>
    suspend fun getCompanyNewOrders(page: Int):Results<PaginationModel<CompanyOrderModel>>
    suspend fun getCompanyDoneOrders(page: Int):Results<PaginationModel<CompanyOrderModel>>
    suspend fun getCompanyHomeOrder(page: Int):Results<PaginationModel<CompanyOrderModel>>
    suspend fun getCompanyHomeStatics():Results<CompanyHomeStaticsModel>
    /**
     * Nullable, unlike the non-null CompanyOrderModel entries in the company list pages.
     */
    suspend fun getCompanyOrderDetails(id: Int):Results<CompanyOrderModel?>
    /**
     * productImages is a List<File?>, so single image entries may be null; productPrice is a
     * String, not a number.
     */
    suspend fun createProduct(
        mainCategory: Int,
        subCategory: Int,
        productName: String,
        productDescription: String,
        productPrice: String,
        productImages: List<File?>
    ):Results<Any>

    /**
     * Adds deletedImages and productId after createProduct's six parameters, in that order.
     */
    suspend fun updateProduct(
        mainCategory: Int,
        subCategory: Int,
        productName: String,
        productDescription: String,
        productPrice: String,
        productImages: List<File?>,
        deletedImages: List<Int>,
        productId: Int
    ):Results<Any>
    suspend fun getCities(countryId:Int):Results<List<CityModel?>?>
    /**
     * profileImage may be null; the other three are required.
     */
    suspend fun updateProfileInfo(
        fullName: String,
        email: String,
        selectedCity: Int,
        profileImage: File?
    ):Results<UserModel>

    suspend fun updateProviderServices(
        formattedList: List<MainCategoryModel>
    ):Results<UserModel>

    suspend fun changeProviderAvailable(
        available: Boolean
    ):Results<UserModel>

    suspend fun getNotifications(
        current: Int
    ):Results<PaginationModel<NotificationModel?>?>

    /**
     * Map values must be non-null, as in contactUs.
     */
    suspend fun makeWithDrawRequest(formData: HashMap<String, Any>):Results<Any>


    /**
     * current comes before id; both are Int, so swapping them still compiles.
     */
    suspend fun getChatHistory(current: Int, id: Int): Results<ChatContentModel>

    suspend fun createOffer(
        mainCategory: Int,
        subCategory: Int,
        offerValue: String
    ):Results<Any>

    /**
     * offerId comes first, then the three parameters createOffer takes.
     */
    suspend fun updateOffer(offerId: Int,
        mainCategory: Int,
        subCategory: Int,
        offerValue: String
    ):Results<Any>

    /**
     * Nullable, while Repository's Call types the same reply as a non-null OfferDetailsModel.
     */
    suspend fun getOfferDetails(id: Int):Results<OfferDetailsModel?>


    /**
     * Names its number parameter phone rather than phoneNumber.
     */
    suspend fun checkPhone(
        phoneCountryCode: String,
        phone: String
    ): Results<Any>

    /**
     * action is a free String; the type does not limit which values are accepted.
     */
    suspend fun acceptOrRefuseOrder(id: Int, action: String): Results<Any>
    suspend fun setUserOrderToBeDone(id: Int): Results<Any>

}
