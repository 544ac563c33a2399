/*
 * Application subclass whose onCreate passes itself to Domain.integrateWith and then calls
 * initTimber.
 */
package com.fenleren.fixupProvider

import android.app.Application

import com.fenleren.domain.Domain

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Domain.integrateWith(this)
        initTimber()
    }

    private fun controllingDarkMode() {
    }
    private fun initTimber() {
    }
}
