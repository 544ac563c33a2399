/*
 * Binds each company order to a list row showing its number, date and payment method. Tapping a
 * row forwards that order to the OnOrderClicked callback given to BaseAdapter.
 */
package com.fenleren.fixupProvider.companyFeatures.main

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenleren.entities.models.CompanyOrderModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import kotlinx.android.synthetic.main.row_orders.view.*

class CompanyOrdersAdapter(list: List<CompanyOrderModel>,
                           callBack: OnOrderClicked)
    : BaseAdapter<CompanyOrderModel, CompanyOrdersAdapter.OnOrderClicked>(list, callBack) {
    override fun rowViewHolder() = R.layout.row_orders

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = HolderView(view)

    inner class HolderView(itemView: View)
        : BaseViewHolder<CompanyOrderModel>(itemView) {

        // The click listener is set again on every bind, so a recycled row reports the order it
        // now shows rather than the one it showed before.
        override fun bind(model: CompanyOrderModel?, position: Int) {
            model?.let { order ->
                itemView.tvOrderNumber.text = "#" + order.id
                itemView.tvDate.text = order.orderDate
                itemView.tvPaymentType.text = getPaymentString(order.paymentMethod)
                itemView.setOnClickListener {
                    callBack?.onOrderClicked(order)
                }
            }

        }

        // Maps the raw payment value to a localized label. Any value other than exactly "visa" or
        // "cash", including a different letter case, yields a single space, so the field looks
        // blank.
        private fun getPaymentString(paymentMethod: String): String {
            return when (paymentMethod) {
                "visa" -> itemView.context.getString(R.string.pay_visa)
                "cash" -> itemView.context.getString(R.string.pay_cash)
                else -> " "
            }
        }
    }

    interface OnOrderClicked : BaseAdapter.BaseAdapterClickers<CompanyOrderModel> {
        fun onOrderClicked(model: CompanyOrderModel)
    }
}
