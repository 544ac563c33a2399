/*
 * Binds each MessagesDataModel to the row_chat layout through BaseAdapter, which holds the list
 * and calls getViewHolder for each row. Sender, text and date are shown exactly as they arrive,
 * with no formatting.
 */
package com.fenleren.fixupProvider.mutualFeatures.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.entities.models.MessagesDataModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import kotlinx.android.synthetic.main.row_chat.view.*

// The history is read only, so no click callback is passed.
class ChatAdapter(list: MutableList<MessagesDataModel>) :
    BaseAdapter<MessagesDataModel, BaseAdapter.BaseAdapterClickers<MessagesDataModel>>(list, null) {

    override fun rowViewHolder() = R.layout.row_chat

    override fun getViewHolder(view: View): RecyclerView.ViewHolder =
        HolderView(view)

    inner class HolderView(itemView: View) : BaseViewHolder<MessagesDataModel>(itemView) {
        override fun bind(model: MessagesDataModel?, position: Int) {
            // A null model leaves the recycled row showing whatever it was last bound to.
            model?.let {
                itemView.tvSender.text = it.senderName
                itemView.tvMessage.text = it.message
                itemView.tvDate.text = it.createdAt
            }
        }
    }
}
