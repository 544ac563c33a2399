/*
 * Shows a mutable list of products as rows of the products layout and passes row taps to a
 * callback. The base adapter takes the list and callback, and this class supplies the row layout
 * id and builds a holder for each inflated view. Each holder's bind fills the image, name,
 * category and price, then sets two separate click targets.
 */
package com.fenleren.fixupProvider.companyFeatures.products

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.entities.models.ProductModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import com.fenleren.fixupProvider.core.extentions.loadServerImage
import kotlinx.android.synthetic.main.row_products.view.*

class ProductsAdapter(list: MutableList<ProductModel>, callBack: OnProductClicked) :
    BaseAdapter<ProductModel, ProductsAdapter.OnProductClicked>(list, callBack) {

    override fun rowViewHolder(): Int {
        return R.layout.row_products
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return HolderView(view)
    }

    inner class HolderView(itemView: View) : BaseViewHolder<ProductModel>(itemView) {
        override fun bind(model: ProductModel?, position: Int) {
            // A null model leaves the row's views and listeners as they were from any earlier bind
            // of that recycled row.
            model?.let {
                itemView.ivProductImage.loadServerImage(model.mainImage)
                itemView.tvProductName.text = model.name
                itemView.tvProductCategory.text = model.mainCategory?.name
                // The price text is the price's string form, then a space, then the localized
                // R.string.sar text.
                itemView.tvProductPrice.text = model.price.toString() + " " + itemView.context.getString(R.string.sar)

                // Listeners are set again on every bind, so a recycled row reports its current
                // model; if callBack is null, taps do nothing.
                itemView.setOnClickListener {
                    callBack?.onProductClicked(model)
                }
                // The options icon has its own listener, so taps on it go to onProductOptions
                // instead of onProductClicked.
                itemView.findViewById<ImageView>(R.id.ivProductOptions).setOnClickListener {
                    callBack?.onProductOptions(model)
                }
            }
        }

    }


    interface OnProductClicked : BaseAdapter.BaseAdapterClickers<ProductModel> {
        fun onProductOptions(model: ProductModel)
        fun onProductClicked(model: ProductModel)
    }


}
