/*
 * Shows main category models as checkable rows in a list, using the row layout and view holder
 * given to BaseAdapter. A row's selection lives on its model's isSelected flag, not in the
 * adapter, so the flag is what callers read back. Tapping a row flips that flag and redraws only
 * that row. selectAllCategory sets every flag and redraws all rows.
 */
package com.fenleren.fixupProvider.providerFeatures.registerProviderSections

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenleren.entities.models.MainCategoryModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import com.fenleren.fixupProvider.core.extentions.gone
import com.fenleren.fixupProvider.core.extentions.visible

class SubCategorySelectorAdapter(
    list: MutableList<MainCategoryModel?>,
    callBack: OnSubCategoryClicked?,
) : BaseAdapter<MainCategoryModel, SubCategorySelectorAdapter.OnSubCategoryClicked>(
    list, callBack
) {
    interface OnSubCategoryClicked : BaseAdapterClickers<MainCategoryModel>
    override fun rowViewHolder(): Int =R.layout.row_sub_section_selector

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = HolderView(view)

    /**
     * Null entries are skipped by the safe call. Every other model becomes selected, and the full
     * refresh redraws each checkbox from its flag.
     */
    fun selectAllCategory() {
        list.forEach { model ->
            model?.isSelected = true
        }
        notifyDataSetChanged()
    }

    inner class HolderView(itemView: View) : BaseViewHolder<MainCategoryModel>(itemView) {
        override fun bind(model: MainCategoryModel?, position: Int) {
            // A null model leaves the row's views as they were last bound.
            model?.also {
                itemView.findViewById<TextView>(R.id.tvNameSub).text = it.name
                itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked = it.isSelected
                // The listener is set again on each bind, so a recycled view always toggles the
                // model it shows now.
                itemView.setOnClickListener {
                    model.isSelected = !model.isSelected
                    // Only this row is rebound, and that sets the checkbox from the flag just
                    // flipped.
                    notifyItemChanged(position)
                }
                // the divider is hidden under the last row
                if (this.adapterPosition == list.size - 1) itemView.findViewById<View>(R.id.viewLine).gone()
                else
                    itemView.findViewById<View>(R.id.viewLine).visible()
            }
        }
    }
}
