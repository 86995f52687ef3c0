package com.zalterex.dsfast.mybase.aa.base.analytics

import android.util.Log

/** Records the app's events in the log; the analytics service is not part of this app. */
class StatsTracker private constructor() {

    fun trackEvent(event: String, value: String) {
        Log.i(TAG, "$event: $value")
    }

    companion object {
        const val TAG = "StatsTracker"

        @JvmStatic
        val instance: StatsTracker by lazy { StatsTracker() }
    }
}
