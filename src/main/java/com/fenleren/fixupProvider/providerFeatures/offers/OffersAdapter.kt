/*
 * Binds offer rows in a RecyclerView by supplying the base adapter with the row layout and a
 * holder that fills each row from an OfferModel. Each row shows the category image, name and
 * original price, struck through, beside the offer price. Taps on the row and its options icon
 * pass the bound item to the optional callback.
 */
package com.fenleren.fixupProvider.providerFeatures.offers

import android.graphics.Paint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenleren.entities.models.OfferModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import com.fenleren.fixupProvider.core.extentions.loadServerImage
import kotlinx.android.synthetic.main.row_offer.view.*

class OffersAdapter(
    list: MutableList<OfferModel>,
    callBack: OnOfferCallback?
) : BaseAdapter<OfferModel, OffersAdapter.OnOfferCallback>(list, callBack) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return HolderView(view)
    }

    override fun rowViewHolder(): Int {
        return R.layout.row_offer
    }

    inner class HolderView(itemView: View) : BaseViewHolder<OfferModel>(itemView) {
        override fun bind(model: OfferModel?, position: Int) {
            // A null model leaves the row untouched, so a recycled view keeps its earlier text and
            // listeners.
            model?.let { item ->
                itemView.run {
                    ivProductImage.loadServerImage(item.category.mainImage)
                    tvProductName.text = item.category.name
                    // An offer of 80 shows as "80 " followed by the currency string resource.
                    tvProductPrice.text = "${item.offer} ${context.getString(R.string.sar)}"
                    tvOldPrice.apply {
                        text = "${item.category.price} ${context.getString(R.string.sar)}"
                        // strike through the price before the offer
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }

                    // callBack may be null, and then taps do nothing.
                    setOnClickListener {
                        callBack?.onOfferClicked(item)
                    }
                    ivProductOptions.setOnClickListener {
                        callBack?.onOfferOptions(item)
                    }
                }
            }
        }

    }

    interface OnOfferCallback : BaseAdapter.BaseAdapterClickers<OfferModel> {
        fun onOfferClicked(model: OfferModel)
        fun onOfferOptions(model: OfferModel)
    }
}
