// Stand-in for com.github.rubensousa:bottomsheetbuilder (no registry serves it): builds a bottom
// sheet that lists a menu's items and reports the tapped one.
package com.github.rubensousa.bottomsheetbuilder

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetBuilder(private val context: Context, private val theme: Int) {

    private lateinit var menu: Menu
    private var listener: BottomSheetItemClickListener? = null

    // A plain list is the only mode the app uses.
    fun setMode(mode: Int) = this

    // PopupMenu only lends its Menu to inflate into; it is never shown.
    fun setMenu(menuRes: Int) = apply {
        menu = PopupMenu(context, View(context)).menu.also { MenuInflater(context).inflate(menuRes, it) }
    }

    fun setItemClickListener(listener: BottomSheetItemClickListener) = apply { this.listener = listener }

    // One row per menu item; a tap reports the item, then closes the sheet.
    fun createDialog(): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, theme)
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            rows.addView(TextView(context).apply {
                // Only the title is shown; the real builder also shows each item's icon.
                text = item.title
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    listener?.onBottomSheetItemClick(item)
                    dialog.dismiss()
                }
            })
        }
        dialog.setContentView(rows)
        return dialog
    }

    companion object {
        const val MODE_LIST = 0
    }
}
