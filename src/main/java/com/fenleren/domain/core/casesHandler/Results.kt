/*
 * Every use-case call returns one of these: a Success with the data, or an Error with a reason and
 * optional text.
 */
package com.fenleren.domain.core.casesHandler

/**
 * Outcome of a use-case call. T is out, so a Results<List<X>> also serves where Results<List<X?>?>
 * is declared. Success.value is null when the server sent no data.
 */
sealed class Results<out T> {
    data class Success<out T>(val value: T) : Results<T>()

    // message is the server's text when it sent an envelope (always for USER_SIDE), else null.
    data class Error(val reason: FailureReason, val message: String?) : Results<Nothing>()

    /**
     * ServicesTransform picks UNAUTHORIZED for a 401 before it looks at any body.
     */
    enum class FailureReason { USER_SIDE, SERVER_SIDE, OFFLINE, UNKNOWN_REASON, UNAUTHORIZED }
}
