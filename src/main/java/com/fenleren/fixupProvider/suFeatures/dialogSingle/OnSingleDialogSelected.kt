/*
 * Callback that receives the item a user picked in a single-choice dialog.
 */
package com.fenleren.fixupProvider.suFeatures.dialogSingle

interface OnSingleDialogSelected<T> {
    fun onSelected(value: T)
}
