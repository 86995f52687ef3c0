package com.zalterex.dsfast.c

import android.content.Context
import com.zalterex.dsfast.c.command.PackageItem

/**
 * After a full scan, a short cooling period follows: a scan within it scans no files and reports the
 * byte total that the full scan stored.
 */
class CleanCooling private constructor(private val context: Context) {

    private val prefs
        get() = context.getSharedPreferences("clean_cooling", Context.MODE_PRIVATE)

    /** 1 turns cooling off. */
    val state: Int
        get() = prefs.getInt("state", 0)

    /** The byte total of the last full scan; storing it starts the cooling period. */
    var fullScanBytes: Long
        get() = prefs.getLong("coolingTime", 0L)
        set(value) {
            prefs.edit().putLong("coolingTime", value).apply()
            JunkCleaner.saveTimestamp(context, KEY_FULL_RUN, System.currentTimeMillis())
        }

    fun shouldCool(): Boolean = !JunkCleaner.isExpired(context, KEY_FULL_RUN, COOLING_PERIOD)

    companion object {
        const val COOLING_PERIOD = 3 * 60 * 1000L
        const val KEY_FULL_RUN = "clean_cooling_full_run"

        /** The package items a cooling run checks again. */
        val coolingItems = ArrayList<PackageItem>()

        @JvmStatic
        operator fun get(context: Context) = CleanCooling(context.applicationContext)

        /** Takes the package items found so far as the ones to check again; the check finds them anew. */
        @JvmStatic
        fun reset() {
            coolingItems.clear()
            coolingItems.addAll(JunkCleaner.packageItemList)
            JunkCleaner.packageItemList.clear()
        }
    }
}
