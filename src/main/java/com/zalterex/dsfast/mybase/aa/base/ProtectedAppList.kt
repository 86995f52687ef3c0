package com.zalterex.dsfast.mybase.aa.base

import android.app.Application
import android.content.Context

/**
 * The Application the manifest names. It keeps the application context for the code that has none.
 */
class ProtectedAppList : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun context(): Context = appContext

        // The switch is off: nothing turns it on, so the stored consent decides.
        @JvmStatic
        fun isEnabled(): Boolean = false
    }
}
