/*
 * A shared RecyclerView adapter. It owns a mutable copy of the rows, inflates either the
 * subclass's row layout or the loading footer, and binds rows through BaseViewHolder. Paging calls
 * run in this order: addLoadingFooter while the next page loads, removeLoadingFooter when it
 * arrives, then addMoreInList with the new rows. clearData resets everything for a refresh.
 */
package com.fenleren.fixupProvider.core.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.fixupProvider.R

/**
 * A list adapter whose rows are BaseViewHolders over rowViewHolder(). Paged lists may add a
 * loading footer, held as a null item at the end of list while isLoadingAdded is set.
 */
abstract class BaseAdapter<T, C : BaseAdapter.BaseAdapterClickers<T>>(
    list: List<T?>,
    val callBack: C?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A copy, so adapters may add and remove whatever kind of list they were given.
    val list: MutableList<T?> = list.toMutableList()
    private var isLoadingAdded = false

    abstract fun rowViewHolder(): Int
    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder

    override fun getItemCount(): Int = list.size

    /**
     * Example: with 10 rows plus the footer, size is 11, so position 10 is FOOTER and positions 0
     * to 9 are ITEM.
     */
    override fun getItemViewType(position: Int): Int =
        if (isLoadingAdded && position == list.size - 1) FOOTER else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == FOOTER)
            return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_loading_footer, parent, false)) {}
        return getViewHolder(inflater.inflate(rowViewHolder(), parent, false))
    }

    /**
     * The footer's holder is not a BaseViewHolder, so the safe cast skips it and its null item is
     * never bound.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseViewHolder<T>)?.bind(list[position], position)
    }

    /**
     * Remove the footer first: rows added after it would leave the null slot mid-list while
     * getItemViewType still treats the last position as the footer.
     */
    fun addMoreInList(items: List<T?>?) {
        if (items == null) return
        val start = list.size
        list.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun clearData() {
        list.clear()
        isLoadingAdded = false
        notifyDataSetChanged()
    }

    fun addLoadingFooter() {
        isLoadingAdded = true
        // The null item takes up the footer's position, so getItemCount includes it.
        list.add(null)
        notifyItemInserted(list.size - 1)
    }

    fun removeLoadingFooter() {
        if (!isLoadingAdded) return
        isLoadingAdded = false
        list.removeAt(list.size - 1)
        // After removeAt, list.size equals the old footer index. Example: 11 items become 10, and
        // position 10 is reported removed.
        notifyItemRemoved(list.size)
    }

    // Marker for each adapter's click callbacks; adapters without clicks pass null.
    interface BaseAdapterClickers<T>

    private companion object {
        const val ITEM = 0
        const val FOOTER = 1
    }
}
