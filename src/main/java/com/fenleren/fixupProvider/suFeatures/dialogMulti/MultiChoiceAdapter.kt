/*
 * Shows a list of strings as checkable rows and records picks as row positions in selectedList.
 * Tapping a row adds or removes its position and redraws that row, which sets its checkbox from
 * the set. Callers read selectedList afterwards and map the positions back to their own items.
 */
package com.fenleren.fixupProvider.suFeatures.dialogMulti

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenleren.fixupProvider.R

class MultiChoiceAdapter(private val adapterList:MutableList<String>) :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Holds row indexes, not names. Being a set, a position can appear at most once. mutableSetOf
     * keeps insertion order, so picks come out in tap order: tapping rows 2 then 0 gives [2, 0].
     */
    val selectedList = mutableSetOf<Int>()
    inner class MultiChoiceVh(itemView: View) :RecyclerView.ViewHolder(itemView){
        fun bind(name: String,position:Int) {
            itemView.findViewById<TextView>(R.id.tvName).text = name
            val rbChecked = itemView.findViewById<CheckBox>(R.id.rbChecked)
            // The checked state is derived from the set on every bind, so a recycled view never
            // keeps a stale check.
            rbChecked.isChecked = selectedList.contains(position)
            itemView.setOnClickListener {
                // A second tap on the same row removes its position, which clears the pick.
                if(selectedList.contains(position)) selectedList.remove(position)
                else
                    selectedList.add(position)
                notifyItemChanged(position)
            }
        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_select_service, parent, false)
        return MultiChoiceVh(view)
    }

    override fun getItemCount(): Int = adapterList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MultiChoiceVh) {
            holder.bind(adapterList[position],position)
        }
    }
}
