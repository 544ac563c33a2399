/*
 * Shows a dialog with a custom title and a checkable list of the names in myList, and hands the
 * picked items back through callback. Construction does everything, in declaration order: the
 * first init fills adapterList and rowItems, then creatingDialog builds the dialog over them, then
 * the second init shows it. Creating an instance therefore displays the dialog straight away.
 */
package com.fenleren.fixupProvider.suFeatures.dialogMulti

import android.app.Activity
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenleren.entities.models.MainCategoryModel
import com.fenleren.fixupProvider.R

class MultiChoiceDialog<T>(
    val context: Activity,
    private val title:String,
    private val myList: List<T?>?,
    private val callback: OnMultiDialogSelected<T>
) {
    private val adapterList = mutableListOf<String>()
    // The items that gave a row, at their row's position.
    private val rowItems = mutableListOf<T>()
/**
 * Only MainCategoryModel items give a row; nulls and other types are skipped. Picks are read back
 * from rowItems by row position, so each row sits at its item's index there.
 */
init {
    if(myList !=null){
        myList.forEach {
            if(it is MainCategoryModel){
                adapterList.add(it.name)
                rowItems.add(it)
            }
        }
    }
}
    /**
     * This must stay below the first init block, because Kotlin runs initializers top to bottom
     * and creatingDialog's adapter reads adapterList.
     */
    private var dialog: AlertDialog = creatingDialog()
    init {
        dialog.show()
    }

    private fun creatingDialog(): AlertDialog {
        val alertDialogBuilder = AlertDialog.Builder(context)
        //custom Title
        val titleDialog = context.layoutInflater.inflate(R.layout.custom_alert_title_multi, null)
        //custom view
        val dialogLayout = context.layoutInflater.inflate(R.layout.dialog_multi_choise, null)
        //title
        titleDialog.findViewById<TextView>(R.id.alertTitle).text = title
        alertDialogBuilder.setCustomTitle(titleDialog)
        alertDialogBuilder.setView(dialogLayout)

        val rvSingleSelect = dialogLayout.findViewById<RecyclerView>(R.id.rvSingleSelect)
        val tvOk = dialogLayout.findViewById<TextView>(R.id.tvOk)
        val tvCancel = dialogLayout.findViewById<TextView>(R.id.tvCancel)
        //Adapter
        val adapter =MultiChoiceAdapter(adapterList)
        rvSingleSelect.layoutManager = LinearLayoutManager(context)
        rvSingleSelect.adapter = adapter


        // With no picks, OK does nothing and the dialog stays open. Otherwise each picked position
        // indexes rowItems. For example, with rows A, B and C, tapping C then A gives positions
        // {2, 0}, and the callback gets [C, A].
        tvOk.setOnClickListener {
            val selectedPositions =  adapter.selectedList
            if (selectedPositions.isNotEmpty())
            {
                val returnList = mutableListOf<T>()
                selectedPositions.forEach {index->
                    returnList.add(rowItems[index])
                }
                callback.onSelected(returnList)
                // The dialog is dismissed only after the callback has run.
                dialog.dismiss()
            }

        }
        // Cancel closes the dialog without calling the callback.
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }


        return alertDialogBuilder.create()
    }
}
