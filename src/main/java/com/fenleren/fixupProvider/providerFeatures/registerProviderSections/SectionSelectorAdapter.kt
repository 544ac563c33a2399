/*
 * Renders each main category as a collapsible header row that holds a nested subcategory list. The
 * model's isOpen flag decides on every bind whether the arrow points up and whether the nested
 * list and its select-all label are shown. A header click flips that flag and rebinds the row.
 * Each bind builds a fresh SubCategorySelectorAdapter over the category's subcategories, and
 * select-all is passed on to that adapter.
 */
package com.fenleren.fixupProvider.providerFeatures.registerProviderSections

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.entities.models.MainCategoryModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import com.fenleren.fixupProvider.core.extentions.gone
import com.fenleren.fixupProvider.core.extentions.visible
import kotlinx.android.synthetic.main.row_section_selector.view.*

class SectionSelectorAdapter(
    list: List<MainCategoryModel>,
    callBack: SectionSelectorAdapter.OnSectionSelector?

):BaseAdapter<MainCategoryModel, SectionSelectorAdapter.OnSectionSelector>(list, callBack) {



    // Adds no members of its own; the activity passes null for the callback.
    interface OnSectionSelector: BaseAdapterClickers<MainCategoryModel>
    override fun rowViewHolder(): Int = R.layout.row_section_selector

    override fun getViewHolder(view: View): RecyclerView.ViewHolder =
        HolderView(view)

    inner class HolderView(itemView: View): BaseViewHolder<MainCategoryModel>(itemView) {
        override fun bind(model: MainCategoryModel?, position: Int) {
            model?.let {

                // Expanded state is kept on the model rather than the view, so a recycled view
                // shows the correct state for whichever category it binds.
                if (it.isOpen){
                    itemView.ivToggle.setImageResource(R.drawable.ic_up)
                    itemView.rvSubCategory.visible()
                    itemView.tvSelectAll.visible()
                }else{
                    itemView.ivToggle.setImageResource(R.drawable.ic_down)
                    itemView.rvSubCategory.gone()
                    itemView.tvSelectAll.gone()
                }


                itemView.viewHeader.setOnClickListener { _ ->
                    it.isOpen = !it.isOpen
                    // Rebinds only this row so the isOpen branch above runs again. This uses the
                    // position captured when the row was bound.
                    notifyItemChanged(position)

                }


                itemView.tvMainCategory.text = it.name
                itemView.rvSubCategory.layoutManager = LinearLayoutManager(itemView.context)

                // A new nested adapter is created on each bind, over a copy of the list that holds
                // the same subcategory objects, with an empty click callback.
                val adapter = SubCategorySelectorAdapter(
                    it.subcategories.toMutableList(),object:
                        SubCategorySelectorAdapter.OnSubCategoryClicked{
                    }
                )


                // Acts on the nested adapter created in this bind.
                itemView.tvSelectAll.setOnClickListener{
                    adapter.selectAllCategory()
                }

                itemView.rvSubCategory.adapter = adapter

            }
        }

    }
}
