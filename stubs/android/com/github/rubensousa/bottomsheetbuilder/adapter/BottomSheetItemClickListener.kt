// Stand-in for com.github.rubensousa:bottomsheetbuilder's item click listener (see
// BottomSheetBuilder.kt).
package com.github.rubensousa.bottomsheetbuilder.adapter

import android.view.MenuItem

fun interface BottomSheetItemClickListener {
    fun onBottomSheetItemClick(item: MenuItem)
}
