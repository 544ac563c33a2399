/*
 * Receives the items picked in MultiChoiceDialog, in tap order, when OK is pressed.
 */
package com.fenleren.fixupProvider.suFeatures.dialogMulti

interface OnMultiDialogSelected<T> {
    fun onSelected(value:List<T>)
}
