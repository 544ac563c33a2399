/*
 * The contract PrefManger fulfils. preferencesGateway is typed as this interface, so callers
 * depend only on these methods.
 */
package com.fenleren.domain.gateways.preferencesGateways

import android.location.Location
import com.fenleren.entities.models.UserModel

/**
 * Locally stored settings and session. Setting the user to null logs out locally; loadApiToken is
 * the stored user's jwt, or "" without one.
 */
interface PrefMangerImplementer {
    /**
     * Null when no user is stored, before login or after setUserData(null).
     */
    fun loadUserData(): UserModel?
    fun setUserData(user: UserModel?)
    /**
     * Returns an empty string rather than null when no token was saved.
     */
    fun getFireBaseToken(): String
    fun setFireBaseToken(token: String)
    fun getSystemLanguage(): String
    fun setSystemLanguage(language: String)
    fun saveUserLocation(latitude: Double, longitude: Double)
    fun getUserLocation(): Location?
    fun loadApiToken(): String
}
