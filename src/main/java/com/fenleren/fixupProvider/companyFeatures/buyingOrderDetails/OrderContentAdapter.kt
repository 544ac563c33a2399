/*
 * Renders the products of a buying order as RecyclerView rows, one per cart product, showing its
 * image, name, quantity and price. The class gives BaseAdapter the row layout and a holder
 * factory, and passes null for the click callback, so these rows set no click handling.
 */
package com.fenleren.fixupProvider.companyFeatures.buyingOrderDetails

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.entities.models.CartProductModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import com.fenleren.fixupProvider.core.extentions.gone
import com.fenleren.fixupProvider.core.extentions.loadServerImage
import com.fenleren.fixupProvider.core.extentions.visible
import kotlinx.android.synthetic.main.row_order_content.view.*

class OrderContentAdapter(list: MutableList<CartProductModel>) :
    BaseAdapter<CartProductModel, BaseAdapter.BaseAdapterClickers<CartProductModel>>(list, null) {


    override fun rowViewHolder() = R.layout.row_order_content

    override fun getViewHolder(view: View): RecyclerView.ViewHolder =
        HolderView(view)

    inner class HolderView(itemView: View) : BaseViewHolder<CartProductModel>(itemView) {

        override fun bind(model: CartProductModel?, position: Int) {
            // A null model sets nothing, so the row keeps whatever its recycled views last showed.
            model?.let {


                loadServerImage(itemView.ivOrderContent, model.products.mainImage)

                itemView.tvMTitle.text=model.products.name

                // For a qty of 3 this gives the qty label followed by " 3".
                itemView.tvCount.text=itemView.context.getString(R.string.qty)+" ${model.qty}"

                // Price comes first and the currency label second, the reverse of the count row.
                itemView.tvPrice.text="${model.products.price} ${itemView.context.getString(R.string.sar)}"

                // The last row has no divider below it
                if (adapterPosition == itemCount - 1) {
                    itemView.viewLine.gone()
                } else {
                    // The divider must be shown again here, because a holder that once hid it as
                    // the last row can be recycled for an earlier position.
                    itemView.viewLine.visible()
                }


            }
        }

    }


}
