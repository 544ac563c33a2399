/*
 * Binds each RatesModel to a row_rates row. BaseAdapter holds the list and the callback, and
 * rowViewHolder names the row layout. getViewHolder wraps each row view in a HolderView, whose
 * bind fills in the user name, comment, date and star rating.
 */
package com.fenleren.fixupProvider.mutualFeatures.rates

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.entities.models.RatesModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import kotlinx.android.synthetic.main.row_rates.view.*

class RatesAdapter(list: MutableList<RatesModel>, callBack: OnRates) :
    BaseAdapter<RatesModel, RatesAdapter.OnRates>(list, callBack) {
    override fun rowViewHolder() = R.layout.row_rates

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return HolderView(view)
    }


    inner class HolderView(view: View) : BaseViewHolder<RatesModel>(view) {
        override fun bind(item: RatesModel?, position: Int) {
            // A null item skips all four assignments.
            item?.run {
                // A missing user or name leaves the field empty.
                itemView.tvUserName.text = user?.name.orEmpty()
                itemView.tvComment.text = comment
                itemView.tvDate.text = createdAt
                // rating takes a Float, so rate is converted with toFloat.
                itemView.rbRate.rating = rate.toFloat()
            }
        }
    }

    // OnRates extends BaseAdapterClickers for RatesModel and adds onRateClicked, which
    // RatesActivity implements.
    interface OnRates : BaseAdapterClickers<RatesModel> {
        fun onRateClicked()
    }
}
