/*
 * Loads the main categories with their subcategories, shows them in a selectable list, and on send
 * either registers sections for the user id from the intent or updates the provider's services
 * when opened in edit mode. onCreate reads the extras, launching fetches the data, and updateUi
 * builds the list and wires the send button. The button reads the selection back from the same
 * model objects the adapter shows, checks that at least one subcategory is selected, then calls
 * performAction.
 */
package com.fenleren.fixupProvider.providerFeatures.registerProviderSections

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.MainCategoryModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.mutualFeatures.successPage.SuccessPageActivity

class RegisterProviderSectionsActivity: BaseActivity() {
   override fun layoutResource(): Int  = R.layout.activity_register_provider_sections
   private var isEdit = false
   /**
    * Stays -1 when the intent has no "relatedUserId" extra; it is only sent in the register branch
    * of performAction.
    */
   private var currentUserId = -1

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        currentUserId = intent.getIntExtra("relatedUserId", -1)
        isEdit = intent.getBooleanExtra("isEditThisPage",false)



         if(!isEdit)
             setToolbar(this,getString(R.string.detect_services))
         else
             setToolbar(this,getString(R.string.detect_services))



        launching()
    }


   private fun launching(){
        // The fetch runs through ParaNormalProcess, and the list only reaches updateUi when the
        // result is non-null.
        ParaNormalProcess.viewProcessActivity<List<MainCategoryModel>>(this, {UseCaseImpl().getCategoriesWithSubCategory()}){
            it?.let {updateUi(it)}
        }
    }


    private fun updateUi(list: List<MainCategoryModel>) {




            // In edit mode, every subcategory is set to selected or unselected from the ids of the
            // user's saved services, overwriting any flag that came from the fetch.
            if (isEdit){
                   // Pre-select the subcategories the provider already offers
                   UseCaseImpl().getUserData()?.services?.map {it.id}?.let {
                       for (sections in list){
                           sections.subcategories.forEach {   subCategory->
                               subCategory.isSelected=  it.contains(subCategory.id)
                           }
                       }

                   }


            }




        // The adapter wraps a copy of the list that holds the same model objects, so selection
        // changes made in the rows are visible through adapter.list.
        val adapter = SectionSelectorAdapter(
                list.toMutableList(),
                null
        )


        findViewById<RecyclerView>(R.id.rvSectionSelector).layoutManager =  LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSectionSelector).adapter = adapter


           findViewById<Button>(R.id.btnSend).setOnClickListener {
                // Null entries are dropped before validation and sending.
                val formattedList = adapter.list.filterNotNull()
                if (checkIfThereAnySelect(formattedList))
                    performAction(formattedList)
                else toasting(this,R.string.should_select_services)

           }


    }

    private  fun performAction(formattedList: List<MainCategoryModel>){
        if (!isEdit)
         ParaNormalProcess.loadingProcessActivity(this, {UseCaseImpl().setProviderSections(currentUserId, formattedList)}){
             val intent = Intent(this, SuccessPageActivity::class.java)
             // Clearing the task means Back from the success page cannot return to this
             // registration flow.
             intent.flags  =Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
             startActivity(intent)
         }
      else ParaNormalProcess.loadingProcessActivity(this, {UseCaseImpl().updateProviderServices(formattedList)}){
            toasting(this,R.string.success_process)
            // After a successful edit, the screen closes and returns to the screen that opened it.
            onBackPressed()
        }
    }


    /**
     * Returns true at the first selected subcategory found. For example, with two categories where
     * only the second has one selected subcategory, the scan reaches it and returns true. An empty
     * list, or one with nothing selected, returns false.
     */
    private fun checkIfThereAnySelect(formattedList: List<MainCategoryModel>): Boolean {

        formattedList.forEach {
            it.subcategories.forEach { subCategory ->
                if (subCategory.isSelected)
                    return true
            }
        }
        return false
    }
}
