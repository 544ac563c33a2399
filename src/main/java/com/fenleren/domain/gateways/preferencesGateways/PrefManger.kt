/*
 * Stores the session and settings in SharedPreferences behind PrefMangerImplementer, with
 * preferencesGateway as the shared instance the network layer reads. Writes go through apply, so
 * they land in memory at once and reach disk in the background. The user round-trips through Gson.
 * The API token is derived from that user, not stored apart, so clearing the user also drops the
 * Authorization header.
 */
package com.fenleren.domain.gateways.preferencesGateways

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.fenleren.domain.Domain
import com.fenleren.entities.models.UserModel
import com.google.gson.Gson

/**
 * One instance for the whole process; it keeps no state besides its Gson.
 */
val preferencesGateway: PrefMangerImplementer = PrefManger()

/**
 * One SharedPreferences file of Domain's application, looked up on each call so it always follows
 * the current application. The user is kept whole as Gson JSON.
 */
class PrefManger : PrefMangerImplementer {
    private val prefs: SharedPreferences
        get() = Domain.application.getSharedPreferences("preferences", Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun loadUserData(): UserModel? =
        prefs.getString(USER, null)?.let { gson.fromJson(it, UserModel::class.java) }

    // putString with null removes the key.
    override fun setUserData(user: UserModel?) =
        prefs.edit().putString(USER, user?.let { gson.toJson(it) }).apply()

    // An unset token reads as an empty string, not null.
    override fun getFireBaseToken(): String = prefs.getString(FIRE_BASE_TOKEN, null) ?: ""

    override fun setFireBaseToken(token: String) = prefs.edit().putString(FIRE_BASE_TOKEN, token).apply()

    // Defaults to "en" until setSystemLanguage runs. BaseActivity's locale and the Accept-Language
    // header both read this value.
    override fun getSystemLanguage(): String = prefs.getString(LANGUAGE, null) ?: "en"

    override fun setSystemLanguage(language: String) = prefs.edit().putString(LANGUAGE, language).apply()

    override fun saveUserLocation(latitude: Double, longitude: Double) =
        prefs.edit().putString(LAT, latitude.toString()).putString(LNG, longitude.toString()).apply()

    // Null until a location was saved.
    override fun getUserLocation(): Location? {
        // Both values must be present. saveUserLocation always writes them together in one edit.
        val lat = prefs.getString(LAT, null) ?: return null
        val lng = prefs.getString(LNG, null) ?: return null
        return Location("").apply {
            latitude = lat.toDouble()
            longitude = lng.toDouble()
        }
    }

    // Parses the whole stored user on every call, and the interceptor calls this once per request.
    override fun loadApiToken(): String = loadUserData()?.jwt ?: ""

    private companion object {
        const val USER = "user"
        const val FIRE_BASE_TOKEN = "fire_base_token"
        const val LANGUAGE = "language"
        const val LAT = "lat"
        const val LNG = "lng"
    }
}
