/*
 * A plain RecyclerView adapter over a list of strings, each shown in row_single_choice's tvName.
 * Taps go to the OnSingleClicked callback supplied by the owner.
 */
package com.fenleren.fixupProvider.suFeatures.dialogSingle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.fixupProvider.R

/**
 * One text row per choice; a tap reports the row's position, which is the item's index in the
 * dialog's list.
 */
class SingleChoiceAdapter(private val list: MutableList<String>, private val callback: OnSingleClicked) :
    RecyclerView.Adapter<SingleChoiceAdapter.SingleChoiceVh>() {

    interface OnSingleClicked {
        fun onClicked(position: Int)
    }

    inner class SingleChoiceVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(name: String) {
            itemView.findViewById<TextView>(R.id.tvName).text = name
            // bindingAdapterPosition is read at tap time, not at bind time, so it follows rows
            // that moved since binding. The listener is replaced on each bind.
            itemView.setOnClickListener { callback.onClicked(bindingAdapterPosition) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleChoiceVh =
        SingleChoiceVh(LayoutInflater.from(parent.context).inflate(R.layout.row_single_choice, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: SingleChoiceVh, position: Int) = holder.bind(list[position])
}
