/*
 * Turns a blocking Retrofit call into a suspend Results, run on the IO dispatcher. transform
 * executes the call, then checks the cases in a fixed order: a 401 wins over any body, and a
 * body's status wins over the HTTP code. errorEnvelope parses the error body with the shared Gson
 * only in the branches that want a message. An IOException becomes OFFLINE; any other exception is
 * not caught and reaches the caller.
 */
package com.fenleren.domain.core.casesHandler

import com.fenleren.entities.base.Calling
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

/**
 * Runs a Call and maps its answer to Results: 401 is UNAUTHORIZED, no connection OFFLINE, a false
 * status or another 4xx USER_SIDE with the server's message, 5xx SERVER_SIDE, the rest
 * UNKNOWN_REASON.
 */
object ServicesTransform {
    private val gson = Gson()

    /**
     * The suppression is needed because body.data is T? and erasure keeps the cast to T from being
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> transform(call: Call<Calling<T>>): Results<T> = withContext(Dispatchers.IO) {
        try {
            // execute blocks the thread, which is why withContext moves the work to IO. A Call can
            // be executed only once, so each transform needs a fresh Call.
            val response = call.execute()
            // Only a 2xx has a body; an error answer's envelope sits in errorBody.
            val body = response.body()
            val code = response.code()
            when {
                code == 401 -> Results.Error(Results.FailureReason.UNAUTHORIZED, errorEnvelope(response)?.message)
                body != null && body.status -> Results.Success(body.data as T)
                // Example: an HTTP 200 with status false skips the branch above and becomes
                // USER_SIDE with body.message.
                body != null -> Results.Error(Results.FailureReason.USER_SIDE, body.message)
                // Example: a 422 whose error body is an envelope gives USER_SIDE with its message,
                // and a non-JSON 404 gives USER_SIDE with null.
                code in 400..499 -> Results.Error(Results.FailureReason.USER_SIDE, errorEnvelope(response)?.message)
                // Example: a 503 gives SERVER_SIDE. A 204 has a null body and a code below 400, so
                // it falls to UNKNOWN_REASON.
                code >= 500 -> Results.Error(Results.FailureReason.SERVER_SIDE, null)
                else -> Results.Error(Results.FailureReason.UNKNOWN_REASON, null)
            }
        } catch (e: IOException) {
            // Timeouts and connections dropped mid-answer are IOExceptions too, so they also count
            // as offline.
            Results.Error(Results.FailureReason.OFFLINE, null)
        }
    }

    // Null when the error body is missing or not an envelope (e.g. a plain 404 page).
    private fun errorEnvelope(response: Response<*>): Calling<*>? =
        response.errorBody()?.string()?.let { runCatching { gson.fromJson(it, Calling::class.java) }.getOrNull() }
}
