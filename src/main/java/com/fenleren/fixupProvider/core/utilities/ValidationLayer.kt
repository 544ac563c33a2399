/*
 * Every check reads the field's text as a String and decides pass or fail. It then goes through
 * mark, which sets or clears the layout's error and returns the result, so callers can run several
 * checks and combine the booleans.
 */
package com.fenleren.fixupProvider.core.utilities

import android.util.Patterns
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenleren.fixupProvider.R

/**
 * Form checks. Each shows its message on the layout when the field fails and clears it when it
 * passes.
 */
object ValidationLayer {
    /**
     * The length check counts characters: "12" (2) fails and "secret1" (7) passes.
     */
    private const val MIN_PASSWORD_LENGTH = 6

    /**
     * isNotBlank makes a field holding only spaces count as empty.
     */
    fun validateEmpty(til: TextInputLayout, tie: TextInputEditText): Boolean =
        mark(til, tie.text.toString().isNotBlank(), R.string.field_required)

    fun validatePhone(til: TextInputLayout, tie: TextInputEditText): Boolean =
        mark(til, Patterns.PHONE.matcher(tie.text.toString()).matches(), R.string.invalid_phone)

    fun validateLength(til: TextInputLayout, tie: TextInputEditText): Boolean =
        mark(til, tie.text.toString().length >= MIN_PASSWORD_LENGTH, R.string.short_password)

    fun validateEmail(til: TextInputLayout, tie: TextInputEditText): Boolean =
        mark(til, Patterns.EMAIL_ADDRESS.matcher(tie.text.toString()).matches(), R.string.invalid_email)

    /**
     * The error goes on the repeat field's layout. The comparison is exact, with case and spaces
     * included.
     */
    fun validateMatch(repeat: TextInputEditText, original: TextInputEditText, repeatLayout: TextInputLayout): Boolean =
        mark(repeatLayout, repeat.text.toString() == original.text.toString(), R.string.password_not_match)

    private fun mark(til: TextInputLayout, passed: Boolean, message: Int): Boolean {
        til.error = if (passed) null else til.context.getString(message)
        return passed
    }
}
