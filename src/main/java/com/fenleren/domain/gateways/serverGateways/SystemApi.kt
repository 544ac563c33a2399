/*
 * Declares the backend calls as a Retrofit interface: each method maps one ApiUrl path to a Call
 * that yields a Calling wrapper around the expected model. Retrofit builds the implementation, and
 * a returned Call sends nothing until execute or enqueue is called. Each Call runs only once, so a
 * retry needs clone. Requests take four shapes: @Body maps serialized by the configured converter,
 * @FormUrlEncoded @Field pairs, @Multipart @PartMap parts, and a page number added by @Query. The
 * names in the annotations are what the server sees, whatever the Kotlin parameter is called.
 */
package com.fenleren.domain.gateways.serverGateways

import com.fenleren.domain.core.ApiUrl
import com.fenleren.domain.useCases.OfferDetailsModel
import com.fenleren.entities.base.Calling
import com.fenleren.entities.base.PaginationModel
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

import java.util.HashMap
import java.util.LinkedHashMap

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query

interface SystemApi {
    @POST(ApiUrl.LOGIN)
    fun login(@Body map: @JvmSuppressWildcards HashMap<String, Any>): Call<Calling<UserModel>>

    @POST(ApiUrl.REGISTER)
    fun register(@Body map: @JvmSuppressWildcards HashMap<String, Any>): Call<Calling<UserModel>>

    @GET(ApiUrl.COUNTRIES)
    fun getCountries(): Call<Calling<List<CountryModel>>>

    @GET(ApiUrl.GET_MAIN_CATEGORY)
    fun getMainCategories(): Call<Calling<List<MainCategoryModel>>>

    @GET(ApiUrl.GET_CATEGORIES_WITH_SUBCATEGORY)
    fun getCategoriesWithSubCategory(): Call<Calling<List<MainCategoryModel>>>

    @FormUrlEncoded
    @POST(ApiUrl.GET_SUB_CATEGORY_ONLY)
    fun getSubCategoryOnly(@Field("main_category_id") mainCategoryId: Int): Call<Calling<List<MainCategoryModel>>>


    /**
     * Takes no page parameter although the result is paginated, so this call reaches only what the
     * server returns when no page is given.
     */
    @GET(ApiUrl.GET_PROVIDER_HOME_PAGE)
    fun getProviderHomeOrders(
        ): Call<Calling<PaginationModel<ProviderOrderModel>>>

    /**
     * The page number becomes a query parameter: getProviderNewOrders(2) requests
     * provider/getAllNewRepairs?page=2 on the base URL.
     */
    @GET(ApiUrl.GET_PROVIDER_NEW_ORDER)
    fun getProviderNewOrders(@Query("page") currentPage: Int
    ): Call<Calling<PaginationModel<ProviderOrderModel>>>

    @GET(ApiUrl.GET_PROVIDER_DONE_ORDER)
    fun getProviderDoneOrders(@Query("page") currentPage: Int
    ): Call<Calling<PaginationModel<ProviderOrderModel>>>

    /**
     * Provider repair requests send their id as repair_id, while the company order calls further
     * down send order_id instead.
     */
    @FormUrlEncoded
    @POST(ApiUrl.GET_PROVIDER_ORDER_DETAILS)
    fun getProviderOrderDetails(
        @Field("repair_id") orderId: Int
    ): Call<Calling<ProviderOrderDetailsModel>>

    @GET(ApiUrl.GET_COMPANY_DONE_ORDER)
    fun getCompanyDoneOrders(@Query("page") currentPage: Int
    ): Call<Calling<PaginationModel<CompanyOrderModel>>>


    @GET(ApiUrl.MAIN_CATEGORIES_FOR_PROVIDER)
    fun getMainCategoriesForProvider(
    ): Call<Calling<List<MainCategoryModel>>>

    @FormUrlEncoded
    @POST(ApiUrl.SUB_CATEGORIES_FOR_PROVIDER)
    fun getSubCategoryOnlyForProvider
            (@Field("main_category_id") mainCategoryId: Int): Call<Calling<List<MainCategoryModel>>>


    @GET(ApiUrl.MAIN_CATEGORIES_FOR_COMPANY)
    fun getMainCategoriesForCompany(): Call<Calling<List<MainCategoryModel>>>

    @FormUrlEncoded
    @POST(ApiUrl.SUB_CATEGORIES_FOR_COMPANY)
    fun getSubCategoryOnlyForCompany(@Field("main_category_id") mainCategoryId: Int): Call<Calling<List<MainCategoryModel>>>

    @POST(ApiUrl.GET_PROVIDER_OFFERS)
    fun getProviderOffers(@Query("page") currentPage: Int,
    ): Call<Calling<PaginationModel<OfferModel>>>


    @FormUrlEncoded
    @POST(ApiUrl.GET_OFFER_DETAILS)
    fun getOfferDetails(
        @Field("offer_id") offerId: Int
    ): Call<Calling<OfferDetailsModel>>

    @GET(ApiUrl.GET_NOTIFICATIONS)
    fun getNotifications(@Query("page") currentPage: Int,
    ): Call<Calling<PaginationModel<NotificationModel>>>
    @GET(ApiUrl.GET_ABOUT_APP)
    fun getAboutApp(): Call<Calling<String>>

    @GET(ApiUrl.GET_RATES)
    fun getRates(): Call<Calling<RatesContainerModel>>

    @GET(ApiUrl.GET_WALLET)
    fun getWallet(): Call<Calling<WalletContainerModel>>

    @GET(ApiUrl.GET_TERMS)
    fun getTerms(): Call<Calling<String>>
    @GET(ApiUrl.GET_FAQ)
    fun getFaq( @Query("page") currentPage: Int,
    ): Call<Calling<PaginationModel<FaqModel>>>

    @GET(ApiUrl.COMPANY_HOME_STATICS)
    fun getCompanyHomeStatics(
    ): Call<Calling<CompanyHomeStaticsModel>>

    @GET(ApiUrl.GET_COMPANY_HOME_ORDER)
    fun getCompanyHomeOrder( @Query("page") currentPage: Int,
    ): Call<Calling<PaginationModel<CompanyOrderModel>>>

    @GET(ApiUrl.GET_COMPANY_NEW_ORDER)
    fun getCompanyNewOrders( @Query("page") currentPage: Int,
    ): Call<Calling<PaginationModel<CompanyOrderModel>>>

    /**
     * Company orders are addressed by order_id, and setUserOrderToBeDone below uses the same field
     * name.
     */
    @FormUrlEncoded
    @POST(ApiUrl.GET_ORDER_DETAILS)
    fun getCompanyOrderDetails(
        @Field("order_id") orderId: Int
    ): Call<Calling<CompanyOrderModel>>


    @FormUrlEncoded
    @POST(ApiUrl.SET_ORDER_DONE)
    fun setUserOrderToBeDone(
        @Field("order_id") orderId: Int
    ): Call<Calling<Any>>


    @FormUrlEncoded
    @POST(ApiUrl.MAKE_REPAIR_DONE)
    fun makeRepairDone(
        @Field("repair_id") orderId: Int
    ): Call<Calling<Any>>

    @POST(ApiUrl.ACCEPT_REFUSE_ORDER)
    fun acceptOrRefuseOrder(
        @Body map: HashMap<String, Any>
    ): Call<Calling<Any>>




    /**
     * The country_code and phone pair recurs in checkSmsCode, in the phone-change calls and in the
     * three password-reset calls. It always goes to the server as two separate form fields, not
     * one joined number.
     */
    @FormUrlEncoded
    @POST(ApiUrl.CHECK_PHONE)
    fun checkPhone(
        @Field("country_code") countryCode: String,
        @Field("phone") phone: String,
    ): Call<Calling<Any>>


    /**
     * Sends the verification code as code, while checkResetCode further down sends it as
     * reset_code.
     */
    @FormUrlEncoded
    @POST(ApiUrl.CHECK_SMS_CODE)
    fun checkSmsCode(
        @Field("country_code") countryCode: String,
        @Field("phone") phone: String,
        @Field("code") code: String,
    ): Call<Calling<Any>>


    @POST(ApiUrl.SET_PROVIDER_SECTIONS)
    fun setProviderSections(
        @Body map: @JvmSuppressWildcards HashMap<String, Any>,
    ): Call<Calling<UserModel>>

    /**
     * Takes a LinkedHashMap where setProviderSections takes a HashMap, so entries keep insertion
     * order if the converter serializes the body by iterating the map.
     */
    @POST(ApiUrl.UPDATE_PROVIDER_SECTIONS)
    fun updateProviderServices(
        @Body map: @JvmSuppressWildcards LinkedHashMap<String, Any>,
    ): Call<Calling<UserModel>>


    @Multipart
    @POST(ApiUrl.UPDATE_COMPANY_INFO)
    fun updateCompanyProfile(
        @PartMap map:  @JvmSuppressWildcards LinkedHashMap<String, RequestBody>
    ): Call<Calling<UserModel>>

    @GET(ApiUrl.COMPANY_PRODUCTS)
    fun getCompanyProducts( @Query("page") currentPage: Int,
    ): Call<Calling<PaginationModel<ProductModel>>>

    /**
     * Deletion sends only product_id, and the result is Calling<Any>, so callers get no typed
     * payload back.
     */
    @FormUrlEncoded
    @POST(ApiUrl.DELETE_PRODUCT)
    fun deleteProduct(
        @Field("product_id") id: Int
    ): Call<Calling<Any>>

    @FormUrlEncoded
    @POST(ApiUrl.REMOVE_OFFER)
    fun deleteOffer(
        @Field("offer_id") id: Int
    ): Call<Calling<Any>>


    @FormUrlEncoded
    @POST(ApiUrl.PRODUCT_DETAILS)
    fun getProductDetails(
        @Field("product_id") productId: Int
    ): Call<Calling<ProductDetailsModel>>


    /**
     * Same part-map shape as createProduct; the two differ only by path, and there is no separate
     * id parameter.
     */
    @Multipart
    @POST(ApiUrl.UPDATE_PRODUCT)
    fun updateProduct(
        @PartMap map:  @JvmSuppressWildcards LinkedHashMap<String, RequestBody>
    ): Call<Calling<Any>>



    @Multipart
    @POST(ApiUrl.CREATE_PRODUCT)
    fun createProduct(
        @PartMap map:  @JvmSuppressWildcards LinkedHashMap<String, RequestBody>
    ): Call<Calling<Any>>

    @FormUrlEncoded
    @POST(ApiUrl.SEND_SMS_FOR_CHANGE_PHONE)
    fun smsForChangePhone(
        @Field("country_code") countryCode: String,
        @Field("phone") phone: String
    ): Call<Calling<Any>>


    @FormUrlEncoded
    @POST(ApiUrl.CHANGE_PHONE)
    fun changePhone(
        @Field("country_code") countryCode: String,
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Call<Calling<Any>>




    @Multipart
    @POST(ApiUrl.UPDATE_PROFILE_INFO)
    fun updateProfileInfo(
        @PartMap map:  @JvmSuppressWildcards LinkedHashMap<String, RequestBody>
    ): Call<Calling<UserModel>>


    /**
     * Cities are fetched by posting the country_id form field, giving one list per country.
     */
    @FormUrlEncoded
    @POST(ApiUrl.CITIES)
    fun getCities(
        @Field("country_id") countryId: Int
    ): Call<Calling<List< CityModel>>>


    @POST(ApiUrl.GET_CHAT_HISTORY)
    fun getChatHistory(
        @Body map: @JvmSuppressWildcards HashMap<String, Any>
    ): Call<Calling<ChatContentModel>>


    @Multipart
    @POST(ApiUrl.COMPLETE_COMPANY_INFO)
    fun completeCompanyInfo(
        @PartMap map:  @JvmSuppressWildcards LinkedHashMap<String, RequestBody>
    ): Call<Calling<UserModel>>


    @POST(ApiUrl.WITH_DRAW)
    fun makeWithDrawRequest(
        @Body map: @JvmSuppressWildcards HashMap<String, Any>,
    ): Call<Calling<Any>>


    @GET(ApiUrl.GET_PACKAGES)
    fun getPackages(
    ): Call<Calling<List<PackagesModel>>>

    @POST(ApiUrl.UPDATE_PROVIDER_LOCATION)
    fun updateProviderLocation(
        @Body map: @JvmSuppressWildcards HashMap<String, Any>,
    ):  Call<Calling<Any>>


    @POST(ApiUrl.CONTACT_US)
    fun contactUs(
        @Body map: @JvmSuppressWildcards HashMap<String, Any>,
    ):  Call<Calling<Any>>

    @POST(ApiUrl.UPDATE_OFFER)
    fun updateOffer(
        @Body map: @JvmSuppressWildcards HashMap<String, Any>,
    ): Call<Calling<Any>>

    @POST(ApiUrl.CREATE_OFFER)
    fun createOffer(
        @Body map: @JvmSuppressWildcards HashMap<String, Any>,
    ): Call<Calling<Any>>





    @FormUrlEncoded
    @POST(ApiUrl.CHECK_RESET_CODE)
    fun checkResetCode(
        @Field("country_code") countryCode: String,
        @Field("phone") phone: String,
        @Field("reset_code") code: String,
    ): Call<Calling<Any>>

    /**
     * The form names differ from the Kotlin names: currentPassword goes out as old_password and
     * newPassword as new_password.
     */
    @FormUrlEncoded
    @POST(ApiUrl.CHANGE_PASSWORD)
    fun changePassword(
        @Field("old_password") currentPassword: String,
        @Field("new_password") newPassword: String,
    ): Call<Calling<Any>>



    @FormUrlEncoded
    @POST(ApiUrl.FORGET_PASSWORD)
    fun forgetPassword(
        @Field("country_code") countryCode: String,
        @Field("phone") phone: String,
    ): Call<Calling<Any>>

    /**
     * Identifies the account only by country_code and phone together with the new password; no
     * reset code field is sent with it.
     */
    @FormUrlEncoded
    @POST(ApiUrl.RESET_PASSWORD)
    fun resetPassword(
        @Field("country_code") countryCode: String,
        @Field("phone") phone: String,
        @Field("password") password: String,
    ): Call<Calling<Any>>



    /**
     * Logout is a GET with no parameters, and its payload is untyped Any.
     */
    @GET(ApiUrl.LOGOUT)
    fun logOut(
    ): Call<Calling<Any>>




}
