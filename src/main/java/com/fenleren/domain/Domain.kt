/*
 * Holds the one Application object so code without a Context can reach files, preferences and
 * resources.
 */
package com.fenleren.domain

import android.app.Application

/**
 * Holds the application for the gateways, which read it when used: the preferences file, the cache
 * files and the base URL behind systemApi. MyApplication calls integrateWith before any activity.
 */
object Domain {
    /**
     * Reading it before integrateWith has run throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application
        private set

    fun integrateWith(application: Application) {
        this.application = application
    }
}
