/*
 * Implements UseCase by forwarding every call to a Repository, which defaults to RepositoryImpl.
 * Each suspend call hands the repository's raw response to ServicesTransform.transform and returns
 * the resulting Results, so callers only branch on Results variants such as Success. A few calls
 * also act on success: getCountries saves the country list, and login, updateCompanyProfile,
 * updateProfileInfo, updateProviderServices and changeProviderAvailable save the returned user
 * when it has a non-empty jwt. Non-suspend members return or store the repository's values
 * directly, with no ServicesTransform step.
 */
package com.fenleren.domain.useCases

import android.location.Location
import com.fenleren.domain.core.casesHandler.Results
import com.fenleren.domain.core.casesHandler.ServicesTransform
import com.fenleren.domain.repositories.Repository
import com.fenleren.domain.repositories.RepositoryImpl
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

/**
 * The repository defaults to a new RepositoryImpl for each UseCaseImpl built without an argument.
 * Passing a different Repository swaps every call below at once, because no method talks to
 * anything else.
 */
class UseCaseImpl(
    private val repository: Repository = RepositoryImpl()
) : UseCase {

    /**
     * There is no backing field. Every read and every write goes to the repository, so the value
     * seen here is whatever the repository last stored.
     */
    override var systemLanguage: String
        get() = repository.getSystemLanguage()
        set(language) {
            repository.setSystemLanguage(language)
        }


    override fun getStartRoute(): EStartRoute = repository.getStartRoute()
    /**
     * Runs synchronously and is separate from logOut. Neither method calls the other here, so a
     * caller wanting both the server call and the local wipe has to invoke both.
     */
    override fun clearUserData() = repository.clearUserData()


    /**
     * Only a Success is cached. If the call fails, the list saved by an earlier successful call
     * stays in place, and loadCountries keeps returning it.
     */
    override suspend fun getCountries(): Results<List<CountryModel>> {
        val response = ServicesTransform.transform(repository.getCountries())
        if (response is Results.Success) {
            repository.saveCountryList(response.value)
        }
        return response
    }

    /**
     * Reads back what getCountries saved. The nullable return type lets the repository report that
     * no list has been saved yet.
     */
    override fun loadCountries(): List<CountryModel>? = repository.loadCountryList()
    override suspend fun forgetPassword(
        countryCode: String,
        phone: String
    ): Results<Any> {
        // Results<Any> carries no useful payload, so callers only check whether the result is a
        // Success or a failure.
        return ServicesTransform.transform(repository.forgetPassword(countryCode, phone))
    }

    /**
     * No state is kept between forgetPassword, checkResetCode and resetPassword in this class.
     * Each call forwards its own countryCode and phone unchanged.
     */
    override suspend fun checkResetCode(countryCode: String, phone: String, code: String): Results<Any> {
        return ServicesTransform.transform(repository.checkResetCode(countryCode, phone, code))
    }

    override suspend fun resetPassword(
        countryCode: String,
        phone: String,
        newPassword: String
    ): Results<Any> {
        return ServicesTransform.transform(
            repository.resetPassword(
                countryCode,
                phone,
                newPassword
            )
        )
    }

    /**
     * Unlike login, a successful check saves nothing locally; the result is only returned.
     */
    override suspend fun checkSmsCode(countryCode: String, phone: String, code: String): Results<Any> {
        return ServicesTransform.transform(repository.checkSmsCode(countryCode, phone, code))
    }


    override suspend fun checkPhone(countryCode: String, phone: String): Results<Any> {
        return ServicesTransform.transform(repository.checkPhone(countryCode, phone))
    }

    /**
     * Unlike getCountries, the city list is not cached, so every call goes through the repository
     * and the transform again.
     */
    override suspend fun getCities(countryId: Int): Results<List<CityModel>> {
        return ServicesTransform.transform(repository.getCities(countryId))
    }

    /**
     * Returns the user last stored by saveUser in the methods below. The type allows null when no
     * user has been saved.
     */
    override fun getUserData(): UserModel? = repository.getUserData()
    // Callers read both userData and getUserData(); the JVM name keeps the getter apart from it.
    @get:JvmName("userData")
    val userData: UserModel? get() = getUserData()
    /**
     * Returns a UserModel, but unlike login it never calls saveUser. A user with a jwt returned
     * from registration is not stored by this method.
     */
    override suspend fun register(
        name: String,
        email: String,
        phone: String,
        countryCode: String,
        address: String,
        cityId: Int,
        accountType: String,
        password: String
    ): Results<UserModel> {
        return ServicesTransform.transform(
            repository.register(
                name,
                email,
                phone,
                countryCode,
                address,
                cityId,
                accountType,
                password
            )
        )
    }

    /**
     * Transforms first, then saves. For example, a Success whose user has jwt "abc" is saved
     * before being returned. A failure, or a user whose jwt is null or "", is returned without
     * being saved.
     */
    override suspend fun login(
        countryCode: String,
        phone: String,
        password: String
    ): Results<UserModel> {
        val response = ServicesTransform.transform(repository.login(countryCode, phone, password))
        if (response is Results.Success) {
            // A Success may still carry a null value. The safe call skips saving in that case and
            // the Success is returned unchanged.
            response.value?.let {
                // isNullOrEmpty treats null and "" alike, so only a user with at least one
                // character of jwt replaces the stored user.
                if (!it.jwt.isNullOrEmpty()) {
                    repository.saveUser(it)
                }
            }
        }
        return response
    }

    /**
     * Three category lists come from three distinct repository calls: general, for company and for
     * provider. None of them is cached.
     */
    override suspend fun getMainCategories(): Results<List<MainCategoryModel>> {
        return ServicesTransform.transform(repository.getMainCategories())
    }

    override suspend fun getMainCategoriesForCompany(): Results<List<MainCategoryModel>> {
        return ServicesTransform.transform(repository.getMainCategoriesForCompany())
    }
    override suspend fun getMainCategoriesForProvider(): Results<List<MainCategoryModel>> {
        return ServicesTransform.transform(repository.getMainCategoriesForProvider())
    }

    /**
     * Forwards mainCategoryId unchanged. The provider and company variants at the end of the class
     * do the same through their own repository calls.
     */
    override suspend fun getSubCategoryOnly(mainCategoryId: Int): Results<List<MainCategoryModel>> {
        return ServicesTransform.transform(repository.getSubCategoryOnly(mainCategoryId))
    }

    override suspend fun getCategoriesWithSubCategory(): Results<List<MainCategoryModel>> {
        return ServicesTransform.transform(repository.getCategoriesWithSubCategory())
    }

    override suspend fun getPackages(): Results<List<PackagesModel>> {
        return ServicesTransform.transform(repository.getPackages())
    }

    /**
     * The nullable files, coordinates and package are passed through as they are. The returned
     * user is not saved here, unlike in updateCompanyProfile, which takes the same arguments.
     */
    override suspend fun completeCompanyInfo(
        userId: Int,
        companyName: String,
        companyLogo: File?,
        companyDesc: String,
        commercialRecord: String,
        checkedList: List<MainCategoryModel>?,
        lat: Double?,
        lng: Double?,
        location: String,
        companyPainting: File?,
        pack: PackagesModel?
    ): Results<UserModel> {
        return ServicesTransform.transform(
            repository.completeCompanyInfo(
                userId,
                companyName,
                companyLogo,
                companyDesc,
                commercialRecord,
                checkedList,
                lat,
                lng,
                location,
                companyPainting,
                pack
            )
        )
    }

    /**
     * Forwards the same eleven arguments as completeCompanyInfo. On a Success whose user has a
     * non-empty jwt, it also replaces the stored user.
     */
    override suspend fun updateCompanyProfile(
        userId: Int,
        companyName: String,
        companyLogo: File?,
        companyDesc: String,
        commercialRecord: String,
        checkedList: List<MainCategoryModel>?,
        lat: Double?,
        lng: Double?,
        location: String,
        companyPainting: File?,
        pack: PackagesModel?
    ): Results<UserModel> {
        val response = ServicesTransform.transform(
            repository.updateCompanyProfile(
                userId,
                companyName,
                companyLogo,
                companyDesc,
                commercialRecord,
                checkedList,
                lat,
                lng,
                location,
                companyPainting,
                pack
            )
        )
        if (response is Results.Success) {
            response.value?.let {
                if (!it.jwt.isNullOrEmpty()) {
                    repository.saveUser(it)
                }
            }
        }
        return response
    }

    /**
     * The images list may contain null entries. It is forwarded unchanged, so any filtering is
     * left to the repository.
     */
    override suspend fun createProduct(
        mainCategory: Int,
        subCategory: Int,
        productName: String,
        productDesc: String,
        productPrice: String,
        images: List<File?>
    ): Results<Any> {
        return ServicesTransform.transform(
            repository.createProduct(
                mainCategory,
                subCategory,
                productName,
                productDesc,
                productPrice,
                images
            )
        )
    }

    /**
     * New images and the ids in deletedImages are both forwarded in a single call, together with
     * productId. This class does not check them against each other.
     */
    override suspend fun updateProduct(
        mainCategory: Int,
        subCategory: Int,
        productName: String,
        productDesc: String,
        productPrice: String,
        images: List<File?>,
        deletedImages: List<Int>,
        productId: Int
    ): Results<Any> {
        return ServicesTransform.transform(
            repository.updateProduct(
                mainCategory,
                subCategory,
                productName,
                productDesc,
                productPrice,
                images,
                deletedImages,
                productId
            )
        )
    }

    override suspend fun getCompanyHomeStatics(): Results<CompanyHomeStaticsModel> {
        return ServicesTransform.transform(repository.getCompanyHomeStatics())
    }

    /**
     * currentPage goes to the repository unchanged. Paging details come back inside the
     * PaginationModel.
     */
    override suspend fun getCompanyProducts(currentPage: Int): Results<PaginationModel<ProductModel>> {
        return ServicesTransform.transform(repository.getCompanyProducts(currentPage))
    }

    override suspend fun deleteProduct(productId: Int): Results<Any> {
        return ServicesTransform.transform(repository.deleteProduct(productId))
    }

    override suspend fun getProductDetails(productId: Int): Results<ProductDetailsModel> {
        return ServicesTransform.transform(repository.getProductDetails(productId))
    }

    /**
     * Both text pages return Results<String>, passing the repository response through the same
     * transform as every other call.
     */
    override suspend fun getAboutApp(): Results<String> {
        return ServicesTransform.transform(repository.getAboutApp())
    }

    override suspend fun getTerms(): Results<String> {
        return ServicesTransform.transform(repository.getTerms())
    }

    override suspend fun getFaq(currentPage: Int): Results<PaginationModel<FaqModel>> {
        return ServicesTransform.transform(repository.getFaq(currentPage))
    }

    override suspend fun changePassword(oldPassword: String, newPassword: String): Results<Any> {
        return ServicesTransform.transform(repository.changePassword(oldPassword, newPassword))
    }

    override suspend fun smsForChangePhone(countryCode: String, phone: String): Results<Any> {
        return ServicesTransform.transform(repository.smsForChangePhone(countryCode, phone))
    }

    override suspend fun changePhone(
        countryCode: String,
        phone: String,
        code: String
    ): Results<Any> {
        return ServicesTransform.transform(repository.changePhone(countryCode, phone, code))
    }

    /**
     * The map is forwarded as given, so its keys and values are whatever the caller put in.
     */
    override suspend fun contactUs(map: HashMap<String, Any>): Results<Any> {
        return ServicesTransform.transform(repository.contactUs(map))
    }

    /**
     * A null fileImage is passed on as null. The returned user is saved only on a Success with a
     * non-empty jwt, as in login.
     */
    override suspend fun updateProfileInfo(
        name: String,
        email: String,
        cityId: Int,
        fileImage: File?
    ): Results<UserModel> {
        val response = ServicesTransform.transform(repository.updateProfileInfo(name, email, cityId, fileImage))
        if (response is Results.Success) {
            response.value?.let {
                if (!it.jwt.isNullOrEmpty()) {
                    repository.saveUser(it)
                }
            }
        }
        return response
    }

    override suspend fun getNotifications(currentPage: Int): Results<PaginationModel<NotificationModel>> {
        return ServicesTransform.transform(repository.getNotifications(currentPage))
    }

    override suspend fun getWallet(): Results<WalletContainerModel> {
        return ServicesTransform.transform(repository.getWallet())
    }

    /**
     * As in contactUs, the map is forwarded unchanged, with no key checks in this class.
     */
    override suspend fun makeWithDrawRequest(map: HashMap<String, Any>): Results<Any> {
        return ServicesTransform.transform(repository.makeWithDrawRequest(map))
    }

    override suspend fun getRates(): Results<RatesContainerModel> {
        return ServicesTransform.transform(repository.getRates())
    }

    override suspend fun getCompanyNewOrders(currentPage: Int): Results<PaginationModel<CompanyOrderModel>> {
        return ServicesTransform.transform(repository.getCompanyNewOrders(currentPage))
    }

    override suspend fun getCompanyDoneOrders(currentPage: Int): Results<PaginationModel<CompanyOrderModel>> {
        return ServicesTransform.transform(repository.getCompanyDoneOrders(currentPage))
    }

    override suspend fun getCompanyHomeOrder(currentPage: Int): Results<PaginationModel<CompanyOrderModel>> {
        return ServicesTransform.transform(repository.getCompanyHomeOrder(currentPage))
    }

    override suspend fun getCompanyOrderDetails(id: Int): Results<CompanyOrderModel> {
        return ServicesTransform.transform(repository.getCompanyOrderDetails(id))
    }

    /**
     * Takes only the order id. The result is a bare Results<Any> with no order data.
     */
    override suspend fun setUserOrderToBeDone(orderId: Int): Results<Any> {
        return ServicesTransform.transform(repository.setUserOrderToBeDone(orderId))
    }

    /**
     * Returns a UserModel but does not save it. updateProviderServices below, by contrast, saves a
     * user that has a jwt.
     */
    override suspend fun setProviderSections(
        userId: Int,
        finalList: List<MainCategoryModel>
    ): Results<UserModel> {
        return ServicesTransform.transform(repository.setProviderSections(userId, finalList))
    }

    /**
     * Same save-on-success rule as login. A Success with a null user, or one whose jwt is null or
     * empty, leaves the stored user as it was.
     */
    override suspend fun updateProviderServices(finalList: List<MainCategoryModel>): Results<UserModel> {
        val response = ServicesTransform.transform(repository.updateProviderServices(finalList))
        if (response is Results.Success) {
            response.value?.let {
                if (!it.jwt.isNullOrEmpty()) {
                    repository.saveUser(it)
                }
            }
        }
        return response
    }

    /**
     * Synchronous and not transformed. The token is only handed to the repository here.
     */
    override fun saveFireBaseToken(token: String) {
        repository.saveFireBaseToken(token)
    }

    /**
     * Only stores the coordinates through the repository. updateProviderLocation is the separate
     * transformed call, and neither method calls the other here.
     */
    override fun saveProviderLocation(lat: Double, lng: Double) {
        repository.saveProviderLocation(lat, lng)
    }

    /**
     * Returns whatever saveProviderLocation last stored in the repository. Nothing is fetched from
     * the server. Throws when nothing was stored; Splash stores one before the provider home opens.
     */
    override fun getProviderLocation(): Location = repository.getProviderLocation()!!


    /**
     * Pages through offers by currentPage. The delete, create, details and update calls below each
     * forward their arguments unchanged.
     */
    override suspend fun getProviderOffers(currentPage: Int): Results<PaginationModel<OfferModel>> {
        return ServicesTransform.transform(repository.getProviderOffers(currentPage))
    }

    override suspend fun deleteOffer(offerId: Int): Results<Any> {
        return ServicesTransform.transform(repository.deleteOffer(offerId))
    }

    override suspend fun createOffer(
        mainCategory: Int,
        subCategory: Int,
        offerValue: String
    ): Results<Any> {
        return ServicesTransform.transform(repository.createOffer(mainCategory, subCategory, offerValue))
    }

    override suspend fun getOfferDetails(offerId: Int): Results<OfferDetailsModel> {
        return ServicesTransform.transform(repository.getOfferDetails(offerId))
    }

    override suspend fun updateOffer(
        offerId: Int,
        mainCategory: Int,
        subCategory: Int,
        offerValue: String
    ): Results<Any> {
        return ServicesTransform.transform(
            repository.updateOffer(
                offerId,
                mainCategory,
                subCategory,
                offerValue
            )
        )
    }

    /**
     * Sends lat and lng through the transform but does not call saveProviderLocation. The value
     * returned by getProviderLocation stays as before unless the caller stores it separately.
     */
    override suspend fun updateProviderLocation(lat: Double, lng: Double): Results<Any> {
        return ServicesTransform.transform(repository.updateProviderLocation(lat, lng))
    }

    /**
     * Saves the returned user on a Success with a non-empty jwt, so the stored user reflects the
     * new availability only in that case.
     */
    override suspend fun changeProviderAvailable(available: Boolean): Results<UserModel> {
        val response = ServicesTransform.transform(repository.changeProviderAvailable(available))
        if (response is Results.Success) {
            response.value?.let {
                if (!it.jwt.isNullOrEmpty()) {
                    repository.saveUser(it)
                }
            }
        }
        return response
    }

    /**
     * Unlike the new and done order lists, this call takes no page number.
     */
    override suspend fun getProviderHomeOrders(): Results<PaginationModel<ProviderOrderModel>> {
        return ServicesTransform.transform(repository.getProviderHomeOrders())
    }

    override suspend fun getProviderNewOrders(currentPage: Int): Results<PaginationModel<ProviderOrderModel>> {
        return ServicesTransform.transform(repository.getProviderNewOrders(currentPage))
    }

    override suspend fun getProviderDoneOrders(currentPage: Int): Results<PaginationModel<ProviderOrderModel>> {
        return ServicesTransform.transform(repository.getProviderDoneOrders(currentPage))
    }

    override suspend fun getProviderOrderDetails(orderId: Int): Results<ProviderOrderDetailsModel> {
        return ServicesTransform.transform(repository.getProviderOrderDetails(orderId))
    }

    /**
     * The action string is forwarded without any check in this class. Whatever values the
     * repository accepts decide the outcome.
     */
    override suspend fun acceptOrRefuseOrder(orderId: Int, action: String): Results<Any> {
        return ServicesTransform.transform(repository.acceptOrRefuseOrder(orderId, action))
    }

    override suspend fun makeRepairDone(orderId: Int): Results<Any> {
        return ServicesTransform.transform(repository.makeRepairDone(orderId))
    }

    /**
     * Both are synchronous reads from the repository. The non-null return types mean the
     * repository must always return a value here.
     */
    override fun getApiToken(): String = repository.getApiToken()
    override fun getCurrentUserId(): Int = repository.getCurrentUserId()


    /**
     * currentPage and chatId are forwarded in the same order they arrive. Swapping them at the
     * call site would still compile, because both are Int.
     */
    override suspend fun getChatHistory(
        currentPage: Int,
        chatId: Int
    ): Results<ChatContentModel> {
        return ServicesTransform.transform(repository.getChatHistory(currentPage, chatId))
    }

    /**
     * Only the transformed server call is made. Local user data is not cleared here; clearUserData
     * does that separately.
     */
    override suspend fun logOut(): Results<Any> {
        return ServicesTransform.transform(repository.logOut())
    }


    /**
     * Expression-bodied but otherwise the same as getSubCategoryOnly, using the provider
     * repository call. The company variant below mirrors it.
     */
    override suspend fun getSubCategoryOnlyForProvider(mainCategoryId: Int): Results<List<MainCategoryModel>> =
        ServicesTransform.transform(
            repository.getSubCategoryOnlyForProvider(mainCategoryId)
        )

    override suspend fun getSubCategoryOnlyForCompany(mainCategoryId: Int): Results<List<MainCategoryModel>> =
        ServicesTransform.transform(
            repository.getSubCategoryOnlyForCompany(mainCategoryId)
        )

}
