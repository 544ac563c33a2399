/*
 * Binds each FaqModel's question and answer into the row_faq layout through BaseAdapter, which
 * holds the list and calls getViewHolder for each row.
 */
package com.fenleren.fixupProvider.mutualFeatures.faq

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.entities.models.FaqModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import kotlinx.android.synthetic.main.row_faq.view.*

// Rows are read only, so no click callback is passed.
class FaqAdapter(list: MutableList<FaqModel>) :
    BaseAdapter<FaqModel, BaseAdapter.BaseAdapterClickers<FaqModel>>(list, null) {

    override fun rowViewHolder() = R.layout.row_faq

    override fun getViewHolder(view: View): RecyclerView.ViewHolder =
        HolderView(view)

    inner class HolderView(itemView: View) : BaseViewHolder<FaqModel>(itemView) {
        override fun bind(model: FaqModel?, position: Int) {
            // A null model leaves the recycled row with the question and answer it was last bound
            // to.
            model?.let {
                itemView.tvQuestion.text = it.question
                itemView.tvAnswer.text = it.answer
            }
        }
    }
}
