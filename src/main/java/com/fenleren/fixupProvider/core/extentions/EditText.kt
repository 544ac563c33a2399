/*
 * Adds a String getter for an EditText and chains four text fields so that focus follows typing.
 * Each field's listener reacts to its own whole text, moving forward when the field holds exactly
 * one character and backward when it holds anything else. The last field hands focus to the
 * continue view.
 */
package com.fenleren.fixupProvider.core.extentions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Returns the current text as a String, so later edits to the field do not change the returned
 * value.
 */
fun EditText.value(): String = text.toString()

// Moves focus to the next field once a character is typed, and back to the previous one otherwise
fun sequenceEditText(
    n1: EditText,
    n2: EditText,
    n3: EditText,
    n4: EditText,
    btnContinue: View
){
    n1.addTextChangedListener(object : TextWatcher{
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
           // charSequence is the field's full text, not just the typed part; the first field has
           // no earlier field, so clearing it leaves focus where it is.
           if (charSequence.length == 1){
               n2.requestFocus()
           }
        }
        override fun afterTextChanged(editable: Editable) {}
    })

    n2.addTextChangedListener(object : TextWatcher{
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (charSequence.length == 1){
                n3.requestFocus()
            }else{
                // Reached when the field is cleared, and also when its text grows past one
                // character, e.g. after a two-character paste.
                n1.requestFocus()
            }
        }
        override fun afterTextChanged(editable: Editable) {}
    })

    n3.addTextChangedListener(object : TextWatcher{
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (charSequence.length == 1){
                n4.requestFocus()
            }else{
                n2.requestFocus()
            }
        }
        override fun afterTextChanged(editable: Editable) {}
    })

    n4.addTextChangedListener(object : TextWatcher{
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (charSequence.length == 1){
                btnContinue.requestFocus()
            }else{
                n3.requestFocus()
            }
        }
        override fun afterTextChanged(editable: Editable) {}
    })
}
