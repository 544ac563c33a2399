/*
 * Supplies a RecyclerView of provider orders through BaseAdapter, which holds the list and the
 * click callback; this class adds only the row layout and a view holder factory. Each holder
 * writes an order's id, date and payment label into its row and sends taps to the callback's
 * onOrderClicked.
 */
package com.fenleren.fixupProvider.providerFeatures.main

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenleren.entities.models.ProviderOrderModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import kotlinx.android.synthetic.main.row_orders.view.*

class ProviderOrdersAdapter(
    list: List<ProviderOrderModel>,
    callBack: OnOrderClicked
) : BaseAdapter<ProviderOrderModel, ProviderOrdersAdapter.OnOrderClicked>(
    list,
    callBack
) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return HolderView(view)
    }

    override fun rowViewHolder(): Int {
        return R.layout.row_orders
    }

    inner class HolderView(itemView: View) : BaseViewHolder<ProviderOrderModel>(itemView) {
        override fun bind(model: ProviderOrderModel?, position: Int) {
            // A null model skips all binding, so a recycled row keeps the text and click listener
            // from its earlier order.
            model?.let {
                itemView.tvOrderNumber.text = "#${it.id}"
                itemView.tvDate.text = it.orderDate
                itemView.tvPaymentType.text = getPaymentString(it.paymentMethod)
                itemView.setOnClickListener { _ ->
                    callBack?.onOrderClicked(model)
                }
            }
        }

        /**
         * Only the exact lowercase values "visa" and "cash" get a localized label; any other
         * value, including other casing, shows a single space.
         */
        private fun getPaymentString(paymentMethod: String): String {
            return when (paymentMethod) {
                "visa" -> itemView.context.getString(R.string.pay_visa)
                "cash" -> itemView.context.getString(R.string.pay_cash)
                else   -> " "
            }
        }

    }

    interface OnOrderClicked : BaseAdapterClickers<ProviderOrderModel> {
        fun onOrderClicked(model: ProviderOrderModel)
    }
}
