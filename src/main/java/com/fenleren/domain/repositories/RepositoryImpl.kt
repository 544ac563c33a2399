/*
 * Implements Repository by sending requests to the server API, keeping the signed-in user,
 * language, push token, API token and location in the preferences gateway, and keeping the country
 * list in the cache gateway. Most network methods pass their arguments straight to the matching
 * SystemApi method and return its Retrofit Call without running it, so the caller decides when to
 * execute it and unwraps the Calling result. The remaining network methods first turn typed
 * arguments into the server's field names: plain maps for simple forms, and insertion-ordered maps
 * of RequestBody parts for uploads with images. Session state is shared between calls. saveUser
 * and clearUserData change what getStartRoute, getUserData and getCurrentUserId return later, and
 * register and login read the push token that saveFireBaseToken stored.
 */
package com.fenleren.domain.repositories

import android.location.Location
import com.fenleren.domain.core.generateRequestBody
import com.fenleren.domain.core.generateRequestBodyForImage
import com.fenleren.domain.gateways.cacheGateway.ICacheGateWay
import com.fenleren.domain.gateways.cacheGateway.cacheGateway
import com.fenleren.domain.gateways.preferencesGateways.PrefMangerImplementer
import com.fenleren.domain.gateways.preferencesGateways.preferencesGateway
import com.fenleren.domain.gateways.serverGateways.SystemApi
import com.fenleren.domain.gateways.serverGateways.systemApi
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
import okhttp3.RequestBody
import retrofit2.Call
import java.io.File

/**
 * The three gateways default to the module-level instances imported above, so tests or other
 * callers can pass their own implementations.
 */
class RepositoryImpl(
    private val cache: ICacheGateWay = cacheGateway,
    private val prefManger: PrefMangerImplementer = preferencesGateway,
    private val server: SystemApi = systemApi
) : Repository {

    /**
     * Picks the first screen from the stored user alone, with no network call. No saved user gives
     * LOGIN_ROUTE. A user whose type is "provider" or "company" gets the matching route, and any
     * other type string, such as "client", also falls back to LOGIN_ROUTE.
     */
    override fun getStartRoute(): EStartRoute {
        val user = prefManger.loadUserData()
        if (user == null) {
            return EStartRoute.LOGIN_ROUTE
        } else {
            return when (user.type) {
                "provider" -> EStartRoute.PROVIDER_ROUTE
                "company" -> EStartRoute.COMPANY_ROUTE
                else -> EStartRoute.LOGIN_ROUTE
            }
        }
    }

    override fun clearUserData() {
        // Storing null is how the session is cleared, so getStartRoute returns LOGIN_ROUTE
        // afterwards and getCurrentUserId returns 0.
        prefManger.setUserData(null)
    }

    override suspend fun getCountries(): Call<Calling<List<CountryModel>>> {
        return server.getCountries()
    }

    override fun saveCountryList(data: List<CountryModel>) {
        // The cached list is what loadCountryList returns later. Its result is nullable, so
        // callers need a fallback such as getCountries.
        cache.saveCounties(data)
    }

    override fun loadCountryList(): List<CountryModel>? {
        return cache.loadCountryList()
    }

    override suspend fun forgetPassword(
        countryCode: String,
        phone: String
    ): Call<Calling<Any>> {
        // forgetPassword, checkResetCode and resetPassword all identify the account by the same
        // countryCode and phone pair. None of them stores anything locally.
        return server.forgetPassword(countryCode, phone)
    }

    override suspend fun checkResetCode(
        countryCode: String,
        phone: String,
        code: String
    ): Call<Calling<Any>> {
        return server.checkResetCode(countryCode, phone, code)
    }

    override suspend fun resetPassword(
        countryCode: String,
        phone: String,
        newPassword: String
    ): Call<Calling<Any>> {
        return server.resetPassword(countryCode, phone, newPassword)
    }

    override suspend fun checkPhone(countryCode: String, phone: String): Call<Calling<Any>> {
        return server.checkPhone(countryCode, phone)
    }

    override suspend fun checkSmsCode(
        countryCode: String,
        phone: String,
        smsCode: String
    ): Call<Calling<Any>> {
        return server.checkSmsCode(countryCode, phone, smsCode)
    }

    override suspend fun getCities(countryId: Int): Call<Calling<List<CityModel>>> {
        return server.getCities(countryId)
    }

    override suspend fun register(
        name: String,
        email: String,
        phone: String,
        countryCode: String,
        address: String,
        cityId: Int,
        accountType: String,
        password: String
    ): Call<Calling<UserModel>> {

        // The keys are the server's field names, so renaming a parameter is safe but changing a
        // key string is not.
        val map = HashMap<String, Any>()
        map["name"] = name
        map["email"] = email
        map["phone"] = phone
        map["city_id"] = cityId
        map["country_code"] = countryCode
        map["type"] = accountType
        map["address"] = address
        map["password"] = password
        // Terms acceptance is always sent as 1 and is not a parameter, so registering through this
        // method always claims acceptance.
        map["accept_terms"] = 1
        // Uses the push token saved earlier by saveFireBaseToken, so registering before a token is
        // stored sends whatever the preferences gateway returns by default.
        map["device_token"] = prefManger.getFireBaseToken()
        map["device_type"] = "android"
        return server.register(
            map
        )
    }

    override suspend fun login(
        countryCode: String,
        phone: String,
        password: String
    ): Call<Calling<UserModel>> {
        // Unlike register, login sends device_token but no device_type.
        val map = HashMap<String, Any>()
        map["phone"] = phone
        map["country_code"] = countryCode
        map["password"] = password
        map["device_token"] = prefManger.getFireBaseToken()
        return server.login(map)
    }

    override fun saveUser(user: UserModel) {
        prefManger.setUserData(user)
    }

    override suspend fun getMainCategories(): Call<Calling<List<MainCategoryModel>>> {
        return server.getMainCategories()
    }

    override suspend fun getPackages(): Call<Calling<List<PackagesModel>>> {
        return server.getPackages()
    }

    override suspend fun completeCompanyInfo(
        currentUserId: Int,
        name: String,
        companyLogoFile: File?,
        description: String,
        commercialNo: String,
        selectedActivity: List<MainCategoryModel>?,
        lat: Double?,
        lng: Double?,
        address: String,
        companyPaintingFile: File?,
        selectedPackage: PackagesModel?
    ): Call<Calling<UserModel>> {
        // A linkedMapOf keeps insertion order, so the parts are passed on in the order they are
        // added below.
        val map = linkedMapOf<String, RequestBody>()
        // Ids and numbers are turned into text bodies because every value in this map must be a
        // RequestBody.
        map["provider_id"] = generateRequestBody(currentUserId.toString())
        map["name"] = generateRequestBody(name)
        if (companyLogoFile != null) {
            // The quote characters in the key close the part name and add a filename attribute. A
            // multipart encoder that writes the key inside name="..." would therefore send this
            // part as a file called photo_1.jpg. The logo is only included when a file was chosen.
            map["logo\"; filename=\"photo_1.jpg\" "] =
                companyLogoFile.generateRequestBodyForImage()
        }
        if (companyPaintingFile != null) {
            map["image\"; filename=\"photo_1.jpg\" "] =
                companyPaintingFile.generateRequestBodyForImage()
        }
        map["desc"] = generateRequestBody(description)
        map["commercial_registration_no"] = generateRequestBody(commercialNo)
        // Each selected category becomes an indexed field. For example, categories with ids 4 and
        // 9 give categories[0]=4 and categories[1]=9. A null or empty list adds no category
        // fields.
        selectedActivity?.forEachIndexed { index, mainCategoryModel ->
            map["categories[$index]"] =
                generateRequestBody(mainCategoryModel.id.toString())
        }
        // A null coordinate leaves its field out rather than sending an empty value. 24.7 is sent
        // as the text "24.7".
        lat?.let {
            map["lat"] = generateRequestBody(it.toString())
        }
        lng?.let {
            map["lng"] = generateRequestBody(it.toString())
        }
        map["address"] = generateRequestBody(address)
        selectedPackage?.let {
            map["package_id"] = generateRequestBody(it.id.toString())
        }
        // accept_terms is sent as the text "1" here, while register sends the number 1, because
        // multipart values are strings.
        map["accept_terms"] = generateRequestBody("1")
        return server.completeCompanyInfo(
            map
        )
    }

    override suspend fun getCategoriesWithSubCategory(): Call<Calling<List<MainCategoryModel>>> {
        return server.getCategoriesWithSubCategory()
    }

    override suspend fun createProduct(
        selectedMainCategoryId: Int,
        selectedSubCategoryId: Int,
        name: String,
        desc: String,
        price: String,
        images: List<File?>
    ): Call<Calling<Any>> {
        // Builds the multipart product form. Category ids and price are sent as text, and price
        // passes through unparsed.
        val map = linkedMapOf<String, RequestBody>()
        map["main_category_id"] = generateRequestBody(selectedMainCategoryId.toString())
        map["subcategory_id"] = generateRequestBody(selectedSubCategoryId.toString())
        map["name"] = generateRequestBody(name)
        map["desc"] = generateRequestBody(desc)
        map["price"] = generateRequestBody(price)
        // The index comes from the full list, nulls included. Images [null, fileA] therefore
        // produce only images[1], not images[0].
        for ((index, file) in images.withIndex()) {
            if (file != null) {
                val imageKey =
                    "images[$index]\"; filename=\"photo_1.jpg\" "
                map[imageKey] =
                    file.generateRequestBodyForImage()
            }
        }
        return server.createProduct(
            map
        )
    }

    override suspend fun updateProduct(
        selectedMainCategoryId: Int,
        selectedSubCategoryId: Int,
        name: String,
        desc: String,
        price: String,
        images: List<File?>,
        deleteIds: List<Int>,
        productId: Int
    ): Call<Calling<Any>> {
        val map = linkedMapOf<String, RequestBody>()
        map["main_category_id"] = generateRequestBody(selectedMainCategoryId.toString())
        map["subcategory_id"] = generateRequestBody(selectedSubCategoryId.toString())
        map["name"] = generateRequestBody(name)
        map["product_id"] = generateRequestBody(productId.toString())
        map["desc"] = generateRequestBody(desc)
        map["price"] = generateRequestBody(price)
        // Images whose path starts with "http" are already on the server
        for ((index, file) in images.withIndex()) {
            // Keys keep the original list positions. With [remote, local], only images[1] is sent,
            // so the server sees a gap at index 0.
            if (file != null && !file.path.startsWith("http")) {
                val imageKey =
                    "images[$index]\"; filename=\"photo_1.jpg\" "
                map[imageKey] =
                    file.generateRequestBodyForImage()
            }
        }

        // Ids of images to remove are numbered separately from 0. For example, [12, 15] gives
        // deletedIds[0]=12 and deletedIds[1]=15.
        for ((index, id) in deleteIds.withIndex()) {
            val deleteKey =
                "deletedIds[$index]"
            map[deleteKey] = generateRequestBody(id.toString())
        }
        return server.updateProduct(
            map
        )
    }

    override suspend fun getCompanyHomeStatics(): Call<Calling<CompanyHomeStaticsModel>> {
        return server.getCompanyHomeStatics()
    }

    override suspend fun getCompanyProducts(currentPage: Int): Call<Calling<PaginationModel<ProductModel>>> {
        return server.getCompanyProducts(currentPage)
    }

    override suspend fun deleteProduct(id: Int): Call<Calling<Any>> {
        return server.deleteProduct(id)
    }

    override suspend fun getProductDetails(id: Int): Call<Calling<ProductDetailsModel>> {
        return server.getProductDetails(id)
    }

    override suspend fun getSubCategoryOnly(id: Int): Call<Calling<List<MainCategoryModel>>> {
        return server.getSubCategoryOnly(id)
    }

    /**
     * Returns the user stored by saveUser, or null after clearUserData or before any login.
     */
    override fun getUserData(): UserModel? {
        return prefManger.loadUserData()
    }

    override suspend fun getAboutApp(): Call<Calling<String>> {
        return server.getAboutApp()
    }

    override suspend fun getTerms(): Call<Calling<String>> {
        return server.getTerms()
    }

    override suspend fun getFaq(currentPage: Int): Call<Calling<PaginationModel<FaqModel>>> {
        return server.getFaq(currentPage)
    }

    override suspend fun changePassword(
        currentPassword: String,
        newPassword: String
    ): Call<Calling<Any>> {
        return server.changePassword(currentPassword, newPassword)
    }

    override suspend fun smsForChangePhone(
        countryCode: String,
        phone: String
    ): Call<Calling<Any>> {
        return server.smsForChangePhone(countryCode, phone)
    }

    override suspend fun changePhone(
        countryCode: String,
        phone: String,
        smsCode: String
    ): Call<Calling<Any>> {
        return server.changePhone(countryCode, phone, smsCode)
    }

    /**
     * The caller's map is forwarded unchanged, so it must already use the server's field names.
     */
    override suspend fun contactUs(map: HashMap<String, Any>): Call<Calling<Any>> {
        return server.contactUs(map)
    }

    override suspend fun updateProfileInfo(
        name: String,
        mail: String,
        cityId: Int,
        imageFile: File?
    ): Call<Calling<UserModel>> {
        // Only name, email and city are always sent.
        val map = linkedMapOf<String, RequestBody>()
        map["name"] = generateRequestBody(name)
        map["email"] = generateRequestBody(mail)
        map["city_id"] = generateRequestBody(cityId.toString())

        // The profile photo is optional. Without it, no image part is added, so the request
        // carries no image field at all.
        if (imageFile != null) {
            val imageKey =
                "image\"; filename=\"photo_1.jpg\" "
            map[imageKey] =
                imageFile.generateRequestBodyForImage()
        }
        return server.updateProfileInfo(map)
    }

    override suspend fun getNotifications(currentPage: Int): Call<Calling<PaginationModel<NotificationModel>>> {
        return server.getNotifications(currentPage)
    }

    /**
     * Language is only read from and written to preferences here. Nothing in this class sends it
     * to the server.
     */
    override fun getSystemLanguage(): String {
        return prefManger.getSystemLanguage()
    }

    override fun setSystemLanguage(language: String) {
        prefManger.setSystemLanguage(language)
    }

    override suspend fun updateCompanyProfile(
        currentUserId: Int,
        name: String,
        companyLogoFile: File?,
        description: String,
        commercialNo: String,
        selectedActivity: List<MainCategoryModel>?,
        lat: Double?,
        lng: Double?,
        address: String,
        companyPaintingFile: File?,
        selectedPackage: PackagesModel?
    ): Call<Calling<UserModel>> {
        // Same form as completeCompanyInfo, except that provider_id and accept_terms are not sent.
        val map = linkedMapOf<String, RequestBody>()
        map["name"] = generateRequestBody(name)
        if (companyLogoFile != null) {
            map["logo\"; filename=\"photo_1.jpg\" "] =
                companyLogoFile.generateRequestBodyForImage()
        }
        if (companyPaintingFile != null) {
            map["image\"; filename=\"photo_1.jpg\" "] =
                companyPaintingFile.generateRequestBodyForImage()
        }
        map["desc"] = generateRequestBody(description)
        map["commercial_registration_no"] = generateRequestBody(commercialNo)
        selectedActivity?.forEachIndexed { index, mainCategoryModel ->
            map["categories[$index]"] =
                generateRequestBody(mainCategoryModel.id.toString())
        }
        lat?.let {
            map["lat"] = generateRequestBody(it.toString())
        }
        lng?.let {
            map["lng"] = generateRequestBody(it.toString())
        }
        map["address"] = generateRequestBody(address)
        selectedPackage?.let {
            map["package_id"] = generateRequestBody(it.id.toString())
        }
        return server.updateCompanyProfile(
            map
        )
    }

    override suspend fun getWallet(): Call<Calling<WalletContainerModel>> {
        return server.getWallet()
    }

    override suspend fun makeWithDrawRequest(map: HashMap<String, Any>): Call<Calling<Any>> {
        return server.makeWithDrawRequest(map)
    }

    override suspend fun getRates(): Call<Calling<RatesContainerModel>> {
        return server.getRates()
    }

    override suspend fun getCompanyNewOrders(currentPage: Int): Call<Calling<PaginationModel<CompanyOrderModel>>> {
        return server.getCompanyNewOrders(currentPage)
    }

    override suspend fun getCompanyDoneOrders(currentPage: Int): Call<Calling<PaginationModel<CompanyOrderModel>>> {
        return server.getCompanyDoneOrders(currentPage)
    }

    override suspend fun getCompanyHomeOrder(currentPage: Int): Call<Calling<PaginationModel<CompanyOrderModel>>> {
        return server.getCompanyHomeOrder(currentPage)
    }

    override suspend fun getCompanyOrderDetails(orderId: Int): Call<Calling<CompanyOrderModel>> {
        return server.getCompanyOrderDetails(orderId)
    }

    override suspend fun setUserOrderToBeDone(orderId: Int): Call<Calling<Any>> {
        return server.setUserOrderToBeDone(orderId)
    }

    override suspend fun setProviderSections(
        currentUserId: Int,
        selectedCategories: List<MainCategoryModel>
    ): Call<Calling<UserModel>> {
        // Builds a nested structure: provider_id plus a categories list of maps, each with
        // maincategory_id and the list of selected subcategory ids.
        val map = mutableMapOf<String, Any>()
        map["provider_id"] = currentUserId
        val mainList: MutableList<Any> = mutableListOf()
        // Main categories with no selected subcategory are dropped. For example, main 3 with
        // subcategories 7 (selected) and 8 (not) yields {maincategory_id=3, subcategory_id=[7]},
        // while a main category with none selected adds nothing.
        selectedCategories.forEach { mainCategory ->
            val subList = mainCategory.subcategories.filter { it.isSelected }
            if (subList.isNotEmpty()) {
                val item = mutableMapOf<String, Any>()
                item["maincategory_id"] = mainCategory.id
                item["subcategory_id"] = subList.map { it.id }
                mainList.add(item)
            }
        }


        map["categories"] = mainList
        // On the JVM, mutableMapOf returns a LinkedHashMap, which is a subclass of HashMap, so
        // this cast succeeds.
        return server.setProviderSections(map as HashMap<String, Any>)
    }

    override suspend fun updateProviderServices(selectedCategories: List<MainCategoryModel>): Call<Calling<UserModel>> {
        // Builds the same categories list as setProviderSections, but without provider_id.
        val map = linkedMapOf<String, Any>()

        val mainList: MutableList<Any> = mutableListOf()

        selectedCategories.forEach { mainCategory ->
            val subList = mainCategory.subcategories.filter { it.isSelected }
            if (subList.isNotEmpty()) {
                val item = mutableMapOf<String, Any>()
                item["maincategory_id"] = mainCategory.id
                item["subcategory_id"] = subList.map { it.id }
                mainList.add(item)
            }
        }


        map["categories"] = mainList
        return server.updateProviderServices(map)
    }

    override fun saveFireBaseToken(fcmToken: String) {
        prefManger.setFireBaseToken(fcmToken)
    }

    /**
     * The location is kept only in preferences. updateProviderLocation is the separate call that
     * sends coordinates to the server.
     */
    override fun saveProviderLocation(lat: Double, lng: Double) {
        prefManger.saveUserLocation(lat, lng)
    }

    override fun getProviderLocation(): Location? {
        return prefManger.getUserLocation()
    }

    override suspend fun getProviderOffers(currentPage: Int): Call<Calling<PaginationModel<OfferModel>>> {
        return server.getProviderOffers(currentPage)
    }

    override suspend fun deleteOffer(id: Int): Call<Calling<Any>> {
        return server.deleteOffer(id)
    }

    override suspend fun createOffer(
        selectedMainCategoryId: Int,
        selectedSubCategoryId: Int,
        price: String
    ): Call<Calling<Any>> {
        // The price string is sent under the key "offer". Category ids stay as Ints in this plain
        // map.
        val map = HashMap<String, Any>()
        map["main_category_id"] = selectedMainCategoryId
        map["subcategory_id"] = selectedSubCategoryId
        map["offer"] = price
        return server.createOffer(map)

    }

    override suspend fun getOfferDetails(id: Int): Call<Calling<OfferDetailsModel>> {
        return server.getOfferDetails(id)
    }

    override suspend fun updateOffer(
        offerId: Int,
        selectedMainCategoryId: Int,
        selectedSubCategoryId: Int,
        price: String
    ): Call<Calling<Any>> {
        // Same fields as createOffer plus offer_id, which picks the offer to change.
        val map = HashMap<String, Any>()
        map["offer_id"] = offerId
        map["main_category_id"] = selectedMainCategoryId
        map["subcategory_id"] = selectedSubCategoryId
        map["offer"] = price
        return server.updateOffer(map)
    }

    override suspend fun updateProviderLocation(lat: Double, lng: Double): Call<Calling<Any>> {
        // Coordinates go into the map as Double values, not text, unlike the multipart forms
        // above.
        val map = HashMap<String, Any>()
        map["lat"] = lat
        map["lng"] = lng
        return server.updateProviderLocation(map)
    }

    override suspend fun changeProviderAvailable(receiveOrders: Boolean): Call<Calling<UserModel>> {
        val map = linkedMapOf<String, RequestBody>()
        // Reuses the profile update endpoint with a single part, mapping true to "1" and false to
        // "0".
        map["receive_orders"] = generateRequestBody(if (receiveOrders) "1" else "0")
        return server.updateProfileInfo(map)
    }

    override suspend fun getProviderHomeOrders(): Call<Calling<PaginationModel<ProviderOrderModel>>> {
        return server.getProviderHomeOrders()
    }

    override suspend fun getProviderNewOrders(currentPage: Int): Call<Calling<PaginationModel<ProviderOrderModel>>> {
        return server.getProviderNewOrders(currentPage)
    }

    override suspend fun getProviderDoneOrders(currentPage: Int): Call<Calling<PaginationModel<ProviderOrderModel>>> {
        return server.getProviderDoneOrders(currentPage)
    }

    override suspend fun getProviderOrderDetails(orderId: Int): Call<Calling<ProviderOrderDetailsModel>> {
        return server.getProviderOrderDetails(orderId)
    }

    override suspend fun acceptOrRefuseOrder(orderId: Int, action: String): Call<Calling<Any>> {
        // The order id is sent under the key repair_id. action is passed through as given.
        val map = HashMap<String, Any>()
        map["repair_id"] = orderId
        map["action"] = action
        return server.acceptOrRefuseOrder(map)
    }

    override suspend fun makeRepairDone(orderId: Int): Call<Calling<Any>> {
        return server.makeRepairDone(orderId)
    }

    override fun getApiToken(): String {
        // Reads the token from preferences only. Nothing in this class writes it.
        return prefManger.loadApiToken()
    }

    override fun getCurrentUserId(): Int {
        val user = prefManger.loadUserData()
        // Falls back to 0 when no user is stored, so callers cannot tell "no user" apart from a
        // user whose id is 0.
        return user?.id ?: 0
    }

    override suspend fun getChatHistory(
        currentPage: Int,
        chatId: Int
    ): Call<Calling<ChatContentModel>> {
        // Page and chat id travel together in one map instead of as separate arguments.
        val map = HashMap<String, Any>()
        map["chat_id"] = chatId
        map["page"] = currentPage
        return server.getChatHistory(map)
    }

    /**
     * Only builds the server call. Stored user data stays until clearUserData is called.
     */
    override suspend fun logOut(): Call<Calling<Any>> {
        return server.logOut()
    }

    /**
     * These four methods are role-specific versions of getMainCategories and getSubCategoryOnly,
     * each calling its own SystemApi method.
     */
    override suspend fun getMainCategoriesForProvider(): Call<Calling<List<MainCategoryModel>>> {
        return server.getMainCategoriesForProvider()
    }

    override suspend fun getSubCategoryOnlyForProvider(id: Int): Call<Calling<List<MainCategoryModel>>> {
        return server.getSubCategoryOnlyForProvider(id)
    }

    override suspend fun getMainCategoriesForCompany(): Call<Calling<List<MainCategoryModel>>> {
        return server.getMainCategoriesForCompany()
    }

    override suspend fun getSubCategoryOnlyForCompany(id: Int): Call<Calling<List<MainCategoryModel>>> {
        return server.getSubCategoryOnlyForCompany(id)
    }

}
