/*
 * Each function here lets the user pick a country, city, membership package or category. It
 * fetches a list through UseCaseImpl, shows the list in a single- or multi-choice dialog titled
 * from a string resource, and passes the chosen value to the caller's callback. Fetching goes
 * through ParaNormalProcess.loadingProcessActivity, which takes the fetch lambda and a
 * continuation that builds the dialog from the loaded list. No state is kept between calls, and
 * every fetch constructs a fresh UseCaseImpl.
 */
package com.fenleren.fixupProvider.core.paranormal

import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.CityModel
import com.fenleren.entities.models.CountryModel
import com.fenleren.entities.models.MainCategoryModel
import com.fenleren.entities.models.PackagesModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.suFeatures.dialogMulti.MultiChoiceDialog
import com.fenleren.fixupProvider.suFeatures.dialogMulti.OnMultiDialogSelected
import com.fenleren.fixupProvider.suFeatures.dialogSingle.OnSingleDialogSelected
import com.fenleren.fixupProvider.suFeatures.dialogSingle.SingleChoiceDialog

/**
 * Stateless singleton, so its functions can be called from any BaseActivity without setup.
 */
object Processing {
    /**
     * Countries are the only list here with a cached path; every other function fetches on each
     * call.
     */
    fun selectingCountry(ac: BaseActivity, callback: (it: CountryModel) -> Unit){
        // Use the cached countries when available, otherwise load them first
        val countryCache = UseCaseImpl().loadCountries()
        // Only null counts as a cache miss, so a non-null but empty cache still skips the fetch
        // and opens a dialog with no entries.
        if (countryCache != null){
            SingleChoiceDialog(ac, ac.getString(R.string.select_your_country), countryCache, object : OnSingleDialogSelected<CountryModel>{
                override fun onSelected(value: CountryModel) {
                    // The caller's callback runs only when the dialog reports a selection, so
                    // nothing reaches the caller if the user never picks.
                    callback.invoke(value)
                }
            })
        }else{
            // The dialog is built inside the continuation, so it appears only after getCountries
            // has delivered its list; this code does not write that list back to the cache.
            ParaNormalProcess.loadingProcessActivity(ac,{UseCaseImpl().getCountries()}){
                SingleChoiceDialog(ac, ac.getString(R.string.select_your_country), it, object : OnSingleDialogSelected<CountryModel>{
                    override fun onSelected(value: CountryModel) {
                        callback.invoke(value)
                    }
                })
            }
        }
    }
    /**
     * countryId goes to getCities unchanged, so the caller must pass the id of a country it
     * already obtained, for example from selectingCountry's callback.
     */
    fun selectingCity(ac: BaseActivity,countryId:Int, callback: (it: CityModel) -> Unit){
        ParaNormalProcess.loadingProcessActivity(ac,{UseCaseImpl().getCities(countryId)}){
            SingleChoiceDialog(ac, ac.getString(R.string.select_your_city), it, object : OnSingleDialogSelected<CityModel>{
                override fun onSelected(value: CityModel) {
                    callback.invoke(value)
                }
            })
        }
    }
    /**
     * Uses the same fetch-then-single-dialog pattern as selectingCity, here over PackagesModel.
     */
    fun selectPackage(ac: BaseActivity, callback: (it: PackagesModel) -> Unit){
        ParaNormalProcess.loadingProcessActivity(ac,{UseCaseImpl().getPackages()}){
            SingleChoiceDialog(ac, ac.getString(R.string.company_membership), it, object : OnSingleDialogSelected<PackagesModel>{
                override fun onSelected(value: PackagesModel) {
                    callback.invoke(value)
                }
            })
        }
    }

    /**
     * The only multi-choice flow: the callback gets the whole list of selected categories at once
     * rather than a single item.
     */
    fun selectingCategory(ac: BaseActivity,callback: (it: List<MainCategoryModel>) -> Unit){
        ParaNormalProcess.loadingProcessActivity(ac,{UseCaseImpl().getMainCategories()}){
            MultiChoiceDialog(ac, ac.getString(R.string.company_activity), it, object : OnMultiDialogSelected<MainCategoryModel>{
                override fun onSelected(value: List<MainCategoryModel>) {
                    callback.invoke(value)
                }
            })
        }
    }
    /**
     * Fetches categories together with their subcategories, but the user still picks one
     * MainCategoryModel under the main_category title.
     */
    fun selectingCategoryWithSub(ac: BaseActivity,callback: (it: MainCategoryModel) -> Unit){
        ParaNormalProcess.loadingProcessActivity(ac,{UseCaseImpl().getCategoriesWithSubCategory()}){
            SingleChoiceDialog(ac, ac.getString(R.string.main_category), it, object : OnSingleDialogSelected<MainCategoryModel>{
                override fun onSelected(value: MainCategoryModel) {
                    callback.invoke(value)
                }
            })
        }
    }
    /**
     * Same source as selectingCategory, but restricted to one pick.
     */
    fun selectingMainCategoryOnly(ac: BaseActivity,callback: (it: MainCategoryModel) -> Unit){
        ParaNormalProcess.loadingProcessActivity(ac,{UseCaseImpl().getMainCategories()}){
            SingleChoiceDialog(ac, ac.getString(R.string.company_activity), it, object:
                OnSingleDialogSelected<MainCategoryModel> {
                override fun onSelected(value: MainCategoryModel) {
                    callback.invoke(value)
                }
            })
        }
    }
    /**
     * Differs from selectingMainCategoryOnly only in calling getMainCategoriesForCompany.
     */
    fun selectingMainCategoryOnlyForCompany(ac: BaseActivity,callback: (it: MainCategoryModel) -> Unit){
        ParaNormalProcess.loadingProcessActivity(ac,{UseCaseImpl().getMainCategoriesForCompany()}){
            SingleChoiceDialog(ac, ac.getString(R.string.company_activity), it, object:
                OnSingleDialogSelected<MainCategoryModel> {
                override fun onSelected(value: MainCategoryModel) {
                    callback.invoke(value)
                }
            })
        }
    }
    /**
     * Differs from selectingMainCategoryOnly only in calling getMainCategoriesForProvider.
     */
    fun selectingMainCategoryOnlyForProvider(ac: BaseActivity,callback: (it: MainCategoryModel) -> Unit){
        ParaNormalProcess.loadingProcessActivity(ac,{UseCaseImpl().getMainCategoriesForProvider()}){
            SingleChoiceDialog(ac, ac.getString(R.string.company_activity), it, object:
                OnSingleDialogSelected<MainCategoryModel> {
                override fun onSelected(value: MainCategoryModel) {
                    callback.invoke(value)
                }
            })
        }
    }

    /**
     * Subcategories are returned as MainCategoryModel too, so the callback receives the same type
     * as the main-category pickers.
     */
    fun selectSubCategoryOnly(ac: BaseActivity,mainCategoryId:Int,callback: (it: MainCategoryModel) -> Unit){
        ParaNormalProcess.loadingProcessActivity(ac,{UseCaseImpl().getSubCategoryOnly(mainCategoryId)}){
            SingleChoiceDialog(ac, ac.getString(R.string.sub_category), it, object : OnSingleDialogSelected<MainCategoryModel>{
                override fun onSelected(value: MainCategoryModel) {
                    callback.invoke(value)
                }
            })
        }
    }

    /**
     * Company variant of selectSubCategoryOnly; only the fetch call differs.
     */
    fun selectSubCategoryOnlyForCompany(ac: BaseActivity,mainCategoryId:Int,callback: (it: MainCategoryModel) -> Unit){
        ParaNormalProcess.loadingProcessActivity(ac,{UseCaseImpl().getSubCategoryOnlyForCompany(mainCategoryId)}){
            SingleChoiceDialog(ac, ac.getString(R.string.sub_category), it, object : OnSingleDialogSelected<MainCategoryModel>{
                override fun onSelected(value: MainCategoryModel) {
                    callback.invoke(value)
                }
            })
        }
    }

    /**
     * Provider variant of selectSubCategoryOnly; only the fetch call differs.
     */
    fun selectSubCategoryOnlyForProvider(ac: BaseActivity,mainCategoryId:Int,callback: (it: MainCategoryModel) -> Unit){
        ParaNormalProcess.loadingProcessActivity(ac,{UseCaseImpl().getSubCategoryOnlyForProvider(mainCategoryId)}){
            SingleChoiceDialog(ac, ac.getString(R.string.sub_category), it, object : OnSingleDialogSelected<MainCategoryModel>{
                override fun onSelected(value: MainCategoryModel) {
                    callback.invoke(value)
                }
            })
        }
    }


}
