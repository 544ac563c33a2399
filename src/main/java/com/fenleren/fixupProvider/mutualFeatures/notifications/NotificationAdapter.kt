/*
 * Shows notifications as RecyclerView rows built from the row_notification layout. getViewHolder
 * wraps each row view in a HolderView, whose bind fills the title, body and creation time. Rows
 * whose isSeen is not 1 get a tinted background. Taps go to the OnNotificationClicked callback
 * given to the constructor, which the hosting screen implements.
 */
package com.fenleren.fixupProvider.mutualFeatures.notifications

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenleren.entities.models.NotificationModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder

import kotlinx.android.synthetic.main.row_notification.view.*

class NotificationAdapter(list: MutableList<NotificationModel>, callBack: OnNotificationClicked) : BaseAdapter<NotificationModel, NotificationAdapter.OnNotificationClicked>(list, callBack) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return HolderView(view)
    }

    override fun rowViewHolder() =
        R.layout.row_notification

    inner class HolderView(itemView: View) : BaseViewHolder<NotificationModel>(itemView) {
        /**
         * A null model sets nothing, so a recycled row keeps the texts, listener and background
         * from its earlier binding.
         */
        override fun bind(model: NotificationModel?, position: Int) {
            model?.let {
                itemView.textView2.text = model.title
                itemView.textView4.text = model.body
                itemView.textView3.text = model.createdAt
                // The listener captures this model, so a tap reports the item the row was last
                // bound to.
                itemView.setOnClickListener { callBack?.onNotificationClicked(model) }

                // Unseen notifications get a tinted background
                if (model.isSeen == 1) {
                    itemView.viewContent.setBackgroundColor(Color.parseColor("#FFFFFF"))
                } else {
                    // Any isSeen value other than 1 takes this branch, not only 0.
                    itemView.viewContent.setBackgroundColor(Color.parseColor("#1AFC7D12"))
                }
            }
        }
    }

    // The one callback the hosting screen implements to react to row taps.
    interface OnNotificationClicked : BaseAdapterClickers<NotificationModel> {
        fun onNotificationClicked(model: NotificationModel)
    }


}
