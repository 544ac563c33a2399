/*
 * Holds the backend's relative endpoint paths as compile-time string constants, which SystemApi
 * passes straight into its Retrofit @GET and @POST annotations. Retrofit resolves each path
 * against the base URL it was built with. None of these paths starts with a slash, so each is
 * appended to the base URL's own path rather than to the host root. Most paths sit under
 * provider/, and a few such as countries, cities, packages and chat do not, so the prefix is part
 * of each value.
 */
package com.fenleren.domain.core

/**
 * Members must stay const val, because Kotlin annotation arguments accept only compile-time
 * constants; a plain val would stop SystemApi from compiling.
 */
object ApiUrl
{
    const val COUNTRIES = "getCountriesCodes"
    const val GET_MAIN_CATEGORY = "getAllMainCategories"
    const val GET_CATEGORIES_WITH_SUBCATEGORY = "getCategoriesWithSubs"
    // Same final segment as GET_CATEGORIES_WITH_SUBCATEGORY but under provider/, so the two reach
    // different endpoints. SystemApi posts a main_category_id form field here, while the
    // unprefixed one is a bare GET.
    const val GET_SUB_CATEGORY_ONLY = "provider/getCategoriesWithSubs"
    const val GET_PROVIDER_HOME_PAGE= "provider/getProviderHomePage"
    const val GET_PROVIDER_ORDER_DETAILS= "provider/getRepairRequestById"
    // Both outcomes share one path, and SystemApi.acceptOrRefuseOrder posts a free-form map, so
    // whatever tells accept from refuse travels in the body, not the URL.
    const val ACCEPT_REFUSE_ORDER= "provider/setProviderRepairRequestAction"
    const val GET_PROVIDER_NEW_ORDER= "provider/getAllNewRepairs"
    const val MAKE_REPAIR_DONE= "provider/setUserRepairDone"
    const val GET_PROVIDER_DONE_ORDER= "provider/getAllDoneRepairs"
    const val GET_PROVIDER_OFFERS= "provider/getAllOffers"
    const val REMOVE_OFFER= "provider/removeProviderOffer"
    const val CREATE_OFFER= "provider/addNewOffer"
    const val GET_OFFER_DETAILS= "provider/getOfferById"
    const val UPDATE_OFFER= "provider/updateOfferInfo"
    const val MAIN_CATEGORIES_FOR_PROVIDER= "provider/getMainCategories"
    const val SUB_CATEGORIES_FOR_PROVIDER= "provider/getSubcategoriesByMainId"
    const val GET_NOTIFICATIONS= "provider/getProviderNotifications"
    const val GET_ABOUT_APP= "getAboutApp"
    const val GET_RATES= "provider/getAllRates"
    const val GET_WALLET= "provider/getAllTransactions"
    const val GET_TERMS= "provider/getTermsPage"
    const val GET_FAQ= "provider/faqsPage"
    const val UPDATE_PROVIDER_LOCATION= "provider/updateProviderLocation"
    const val MAIN_CATEGORIES_FOR_COMPANY= "provider/getCompanyMainCategories"
    const val SUB_CATEGORIES_FOR_COMPANY= "provider/getCompanySubcategoriesByMainId"
    const val GET_COMPANY_NEW_ORDER= "provider/getAllNewOrders"
    const val GET_COMPANY_DONE_ORDER= "provider/getAllDoneOrders"
    const val GET_COMPANY_HOME_ORDER= "provider/getCompanyNewOrders"
    const val COMPANY_HOME_STATICS= "provider/getCompanyHomePage"
    const val GET_ORDER_DETAILS= "provider/getCompanyOrderById"
    const val SET_ORDER_DONE= "provider/setUserOrderToBeDone"
    const val LOGIN= "provider/login"
    const val REGISTER= "provider/register"
    const val CHECK_PHONE= "provider/checkProviderPhoneExists"
    const val CHECK_SMS_CODE= "provider/checkProviderActiveCode"
    const val SET_PROVIDER_SECTIONS= "provider/setProviderServices"
    const val UPDATE_PROVIDER_SECTIONS= "provider/updateProviderServices"
    const val UPDATE_COMPANY_INFO= "provider/updateProviderCompany"
    const val COMPANY_PRODUCTS= "provider/getAllProducts"
    const val DELETE_PRODUCT= "provider/removeProviderProduct"
    const val PRODUCT_DETAILS= "provider/getProductById"
    const val UPDATE_PRODUCT= "provider/updateProductInfo"
    const val CREATE_PRODUCT= "provider/addNewProduct"
    const val SEND_SMS_FOR_CHANGE_PHONE= "provider/sendProviderNewPhoneCode"
    const val CHANGE_PHONE= "provider/checkProviderNewPhoneCode"
    const val UPDATE_PROFILE_INFO= "provider/updateProviderProfile"
    const val CITIES= "getCitiesByCountryId"
    const val GET_CHAT_HISTORY= "getUserChat"
    const val COMPLETE_COMPANY_INFO= "provider/setProviderCompany"
    const val WITH_DRAW= "provider/setProviderBalanceWithdrawal"
    const val GET_PACKAGES= "getAllPackages"
    const val CONTACT_US= "provider/contactUs"
    const val CHANGE_PASSWORD= "provider/changeProviderPassword"
    const val FORGET_PASSWORD= "provider/forgetPassword"
    const val CHECK_RESET_CODE= "provider/checkResetCode"
    const val RESET_PASSWORD= "provider/resetPassword"
    const val LOGOUT= "provider/logout"
}
