/*
 * Shows a modal list dialog as soon as it is constructed, turning each supported model into a
 * display label and reporting the chosen item through the callback. The init block builds the
 * labels and a parallel item list, then creates and shows the dialog. The adapter reports a tapped
 * row position to onClicked, which maps it back to its item and dismisses the dialog.
 */
package com.fenleren.fixupProvider.suFeatures.dialogSingle

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.entities.core.KeyValueModel
import com.fenleren.entities.models.CityModel
import com.fenleren.entities.models.CountryModel
import com.fenleren.entities.models.MainCategoryModel
import com.fenleren.entities.models.PackagesModel
import com.fenleren.fixupProvider.R

class SingleChoiceDialog<T>(
    //represent calling activity,not this dialog
    val context: Activity,
    private val title: String,
    private val myList: List<T>?,
    private val callback: OnSingleDialogSelected<T>
) :
    SingleChoiceAdapter.OnSingleClicked {

    /**
     * Assigned in init before show, so onClicked can rely on it being set.
     */
    private lateinit var dialog: AlertDialog
    private val adapterList = mutableListOf<String>()
    // The items that gave a row, at their row's position.
    private val rowItems = mutableListOf<T>()

    init {
        // For [CountryModel, null, CityModel] this yields two rows, and rows 0 and 1 hold list
        // items 0 and 2.
        myList?.forEach {
            when (it) {
                is CountryModel -> adapterList.add(it.name + "   ( " + it.countryCode + " )")
                is CityModel -> adapterList.add(it.name.toString())
                is PackagesModel -> adapterList.add(it.name.toString())
                is KeyValueModel -> adapterList.add(context.getString(it.word))
                is MainCategoryModel -> adapterList.add(it.name.toString())
                // Nulls and other types give no row.
                else -> return@forEach
            }
            // Reached only after a label was added, so adapterList and rowItems keep equal length
            // and order.
            rowItems.add(it)
        }

        dialog = creatingDialog()
        dialog.show()
    }

    override fun onClicked(position: Int) {
        if (myList != null) {
            // Indexes rowItems, not myList, because skipped items would shift positions.
            callback.onSelected(rowItems[position])
            if (dialog.isShowing)
                dialog.dismiss()
        }
    }


    private fun creatingDialog(): AlertDialog {
        val dialogBuilder = AlertDialog.Builder(context)

        // The null parent is passed because the dialog attaches these views itself.
        val dialogTitle = context.layoutInflater.inflate(R.layout.custom_alert_title, null)
        val dialogLayout = context.layoutInflater.inflate(R.layout.dialog_single_choise, null)

        val titleView: TextView = dialogTitle.findViewById(R.id.alertTitle)
        titleView.text = title

        dialogBuilder.setCustomTitle(dialogTitle)
        dialogBuilder.setView(dialogLayout)

        val rvView: RecyclerView =
            dialogLayout.findViewById(R.id.rvSingleSelect)

        // The adapter gets only the labels and calls back here with a row position.
        val adapter = SingleChoiceAdapter(adapterList, this)

        rvView.layoutManager = LinearLayoutManager(context)
        rvView.adapter = adapter

        return dialogBuilder.create()
    }

}
