/*
 * Shows a list of MoreOptionModel rows. BaseAdapter inflates the layout returned by rowViewHolder
 * and wraps it in a HolderView through getViewHolder. Each HolderView fills in the icon and title,
 * then forwards a tap on the whole row to the OnMoreOptionClicked callback.
 */
package com.fenleren.fixupProvider.companyFeatures.more

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder

class MoreOptionAdapter(list: List<MoreOptionModel>, callBack: OnMoreOptionClicked) :
    BaseAdapter<MoreOptionModel, MoreOptionAdapter.OnMoreOptionClicked>(list, callBack) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return HolderView(view)
    }

    override fun rowViewHolder(): Int {
        return R.layout.row_more_option
    }
    interface OnMoreOptionClicked : BaseAdapter.BaseAdapterClickers<MoreOptionModel> {
        fun onMoreOptionClicked(model: MoreOptionModel)
    }

    inner class HolderView(itemView: View) : BaseViewHolder<MoreOptionModel>(itemView) {
        override fun bind(model: MoreOptionModel?, position: Int) {
            // A null model leaves the row unbound, so a recycled view keeps whatever it last
            // showed.
            model ?: return

            itemView.findViewById<ImageView>(R.id.ivMoreIcon).setImageResource(model.icon)
            itemView.findViewById<TextView>(R.id.tvMoreTitle).setText(model.title)
            itemView.setOnClickListener {
                // callBack comes from BaseAdapter, and a tap does nothing while it is null.
                callBack?.onMoreOptionClicked(model)
            }
        }
    }
}
