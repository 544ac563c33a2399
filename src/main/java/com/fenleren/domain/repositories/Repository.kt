/*
 * Declares the data contract the app's callers work through. Its plain members return or accept
 * values directly: the API token, start route, user, Firebase token, language, provider location
 * and country list. Every suspend member instead returns a Retrofit Call whose body type is
 * wrapped in Calling. A Call is only a prepared request: nothing is sent until the caller runs
 * execute or enqueue, and one Call can be run only once, so a retry needs clone. Lists that page
 * take an Int page and come back inside PaginationModel.
 */
package com.fenleren.domain.repositories

import android.location.Location
import com.fenleren.domain.useCases.OfferDetailsModel
import com.fenleren.entities.base.Calling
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
import retrofit2.Call

interface Repository {

    /**
     * Declared non-null, while UseCase.getApiToken returns String?, so an implementation here must
     * always hand back a String rather than null.
     */
    fun getApiToken(): String
    fun getStartRoute(): EStartRoute
    fun saveUser(user: UserModel)
    fun saveFireBaseToken(token: String)
     fun clearUserData()
    fun getSystemLanguage(): String
    fun setSystemLanguage(language: String)
    fun getCurrentUserId(): Int
    fun getUserData(): UserModel?
    fun saveProviderLocation(latitude: Double, longitude: Double)
    /**
     * Returns an android.location.Location although saveProviderLocation takes two raw Doubles;
     * the result is nullable, so callers must check it before reading coordinates.
     */
    fun getProviderLocation(): Location?
    suspend fun getCountries(): Call<Calling<List<CountryModel>>>
    fun loadCountryList(): List<CountryModel>?
    fun saveCountryList(response: List<CountryModel>)
    /**
     * city is the only Int; accountType is free text, so the type does not limit which account
     * kind values can be sent.
     */
    suspend fun register(
        name: String,
        email: String,
        phoneNumber: String,
        phoneCountryCode: String,
        address: String,
        city: Int,
        accountType: String,
        password: String
    ): Call<Calling<UserModel>>

    suspend fun login(
        phoneCountryCode: String,
        phoneNumber: String,
        password: String
    ): Call<Calling<UserModel>>

    /**
     * Takes no code, while changePhone adds smsValue to the same phoneCountryCode and phoneNumber
     * pair; nothing in the interface enforces calling them in that order.
     */
    suspend fun smsForChangePhone(
        phoneCountryCode: String,
        phoneNumber: String
    ): Call<Calling<Any>>

    suspend fun changePhone(
        phoneCountryCode: String,
        phoneNumber: String,
        smsValue: String
    ): Call<Calling<Any>>

    suspend fun forgetPassword(
        phoneCountryCode: String,
        phoneNumber: String
    ): Call<Calling<Any>>

    /**
     * Same parameter list as checkResetCode, so routing a call to the wrong one still compiles.
     */
    suspend fun checkSmsCode(
        phoneCountryCode: String,
        phoneNumber: String,
        smsValue: String
    ): Call<Calling<Any>>

    suspend fun resetPassword(
        phoneCountryCode: String,
        phoneNumber: String,
        newPassword: String
    ): Call<Calling<Any>>

    suspend fun changePassword(
        old: String,
        password: String
    ): Call<Calling<Any>>

    /**
     * Keys of formData are not checked by the compiler, so a misspelt key still compiles.
     */
    suspend fun contactUs(
        formData: HashMap<String, Any>
    ): Call<Calling<Any>>

    suspend fun getAboutApp(): Call<Calling<String>>

    suspend fun getTerms(): Call<Calling<String>>

    /**
     * currentPage picks the page; the reply uses the same PaginationModel wrapper as the order,
     * product, offer and notification lists.
     */
    suspend fun getFaq(currentPage: Int): Call<Calling<PaginationModel<FaqModel>>>

    suspend fun getCategoriesWithSubCategory(): Call<Calling<List<MainCategoryModel>>>

    suspend fun getMainCategories(): Call<Calling<List<MainCategoryModel>>>;

    /**
     * The plain, ForProvider and ForCompany variants of the main and sub category lookups differ
     * only in name, so picking the wrong variant still compiles.
     */
    suspend fun getMainCategoriesForProvider(): Call<Calling<List<MainCategoryModel>>>

    suspend fun getMainCategoriesForCompany(): Call<Calling<List<MainCategoryModel>>>

    suspend fun getSubCategoryOnly(id: Int): Call<Calling<List<MainCategoryModel>>>

    suspend fun getSubCategoryOnlyForProvider(id: Int): Call<Calling<List<MainCategoryModel>>>

    suspend fun getSubCategoryOnlyForCompany(id: Int): Call<Calling<List<MainCategoryModel>>>

    suspend fun getPackages(): Call<Calling<List<PackagesModel>>>

 /**
  * Same parameters as updateCompanyProfile. companyLogo, services, lat, lng, companyPainting and
  * selectedPackage may be null.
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
    ): Call<Calling<UserModel>>

/**
 * lat and lng are separate nullable Doubles, so one can be null while the other is set.
 */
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
    ): Call<Calling<UserModel>>

    suspend fun setProviderSections(
        providerId: Int,
        services: List<MainCategoryModel>
    ): Call<Calling<UserModel>>

    /**
     * current is the page to fetch; the company list methods name the same kind of Int argument
     * page.
     */
    suspend fun getProviderNewOrders(
         current : Int
    ): Call<Calling<PaginationModel<ProviderOrderModel>>>

    suspend fun getProviderDoneOrders(
         current : Int
    ): Call<Calling<PaginationModel<ProviderOrderModel>>>

    suspend fun getWallet(): Call<Calling<WalletContainerModel>>;

    suspend fun makeRepairDone(id: Int): Call<Calling<Any>>

    /**
     * Unlike saveProviderLocation, this is suspend and returns a Call, so nothing is sent until
     * that Call is executed.
     */
    suspend fun updateProviderLocation(
        latitude: Double,
        longitude: Double
    ): Call<Calling<Any>>

    /**
     * Takes no page argument yet returns a PaginationModel, so callers cannot ask for a later page
     * here.
     */
    suspend fun getProviderHomeOrders(): Call<Calling<PaginationModel<ProviderOrderModel>>>

    suspend fun getProviderOrderDetails(id: Int): Call<Calling<ProviderOrderDetailsModel>>

    suspend fun getProviderOffers(currentPage: Int): Call<Calling<PaginationModel<OfferModel>>>

    suspend fun deleteProduct(id: Int): Call<Calling<Any>>

    suspend fun getRates(): Call<Calling<RatesContainerModel>>

    suspend fun getProductDetails(id: Int): Call<Calling<ProductDetailsModel>>

    suspend fun deleteOffer(id: Int): Call<Calling<Any>>

    suspend fun getCompanyProducts(page : Int): Call<Calling<PaginationModel<ProductModel>>>

    suspend fun getCompanyNewOrders(page : Int): Call<Calling<PaginationModel<CompanyOrderModel>>>

    suspend fun getCompanyDoneOrders(page : Int): Call<Calling<PaginationModel<CompanyOrderModel>>>

    suspend fun getCompanyHomeOrder(page : Int): Call<Calling<PaginationModel<CompanyOrderModel>>>

    suspend fun getCompanyOrderDetails(id : Int): Call<Calling<CompanyOrderModel>>

    suspend fun logOut(): Call<Calling<Any>>

    suspend fun getCompanyHomeStatics(): Call<Calling<CompanyHomeStaticsModel>>

    /**
     * productPrice is a String rather than a number, and productImages is a List<File?>, so single
     * entries may be null.
     */
    suspend fun createProduct(
        mainCategory: Int,
        subCategory: Int,
        productName: String,
        productDescription: String,
        productPrice: String,
        productImages: List<File?>
    ): Call<Calling<Any>>

    /**
     * Takes createProduct's six parameters in the same order, then deletedImages and productId,
     * both holding Int values.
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
    ): Call<Calling<Any>>

    suspend fun getCities(countryId: Int): Call<Calling<List<CityModel>>>

    suspend fun updateProfileInfo(
        fullName: String,
        email: String,
        selectedCity: Int,
        profileImage: File?
    ): Call<Calling<UserModel>>

    suspend fun updateProviderServices(
        formattedList: List<MainCategoryModel>
    ): Call<Calling<UserModel>>

    suspend fun changeProviderAvailable(
        available: Boolean
    ): Call<Calling<UserModel>>

    suspend fun getNotifications(current: Int): Call<Calling<PaginationModel<NotificationModel>>>

    /**
     * Values here are non-null, as in contactUs.
     */
    suspend fun makeWithDrawRequest(formData: HashMap<String, Any>): Call<Calling<Any>>

    /**
     * Two Int parameters, current then id, so swapping them compiles without error.
     */
    suspend fun getChatHistory(current : Int , id : Int): Call<Calling<ChatContentModel>>

    suspend fun createOffer(
        mainCategory: Int,
        subCategory: Int,
        offerValue: String
    ): Call<Calling<Any>>

    suspend fun updateOffer(
        offerId: Int,mainCategory: Int,
        subCategory: Int,
        offerValue: String
    ): Call<Calling<Any>>

    suspend fun getOfferDetails(id:Int): Call<Calling<OfferDetailsModel>>

    suspend fun checkPhone(
        phoneCountryCode: String,
        phone: String
    ): Call<Calling<Any>>

    suspend fun checkResetCode(phoneCountryCode: String, phoneNumber: String, smsValue: String): Call<Calling<Any>>

    /**
     * action is a free String, so the type does not limit which values are sent.
     */
    suspend fun acceptOrRefuseOrder(id: Int, action: String): Call<Calling<Any>>

    suspend fun setUserOrderToBeDone(id: Int): Call<Calling<Any>>


}
