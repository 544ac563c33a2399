/*
 * Base row holder: subclasses fill the row view from a nullable model and its position.
 */
package com.fenleren.fixupProvider.core.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(model: T?, position: Int)
}
