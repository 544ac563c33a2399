/*
 * Subclasses supply the page state and the load action; the check below runs on every scroll
 * event.
 */
package com.fenleren.fixupProvider.core.utilities

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the last item scrolls into view, unless a page is loading or the
 * last page is in.
 */
abstract class PaginationScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean
    abstract fun loadMoreItems()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (isLoading() || isLastPage()) return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // With nothing laid out, lastVisible is -1 (NO_POSITION), which the first test rejects.
        // With 20 items and position 19 visible, 19 >= 19 holds, so loadMoreItems runs.
        if (lastVisible >= 0 && lastVisible >= layoutManager.itemCount - 1) loadMoreItems()
    }
}
