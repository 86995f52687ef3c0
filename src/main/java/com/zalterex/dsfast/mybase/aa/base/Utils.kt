package com.zalterex.dsfast.mybase.aa.base

import android.content.Context
import android.content.Intent
import android.widget.Toast

object PrefsHelper {
    /** The time of the first run, stored by the first call. */
    @JvmStatic
    fun getFirstRunTime(context: Context): Long {
        val prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)
        var time = prefs.getLong("firstRunTime", 0L)
        if (time == 0L) {
            time = System.currentTimeMillis()
            prefs.edit().putLong("firstRunTime", time).apply()
        }
        return time
    }
}

/** Permission request codes are the absolute value of the tag's hashCode. */
fun getRequestCode(tag: String): Int = Math.abs(tag.hashCode())

fun String.showToast() {
    Toast.makeText(ProtectedAppList.context(), this, Toast.LENGTH_SHORT).show()
}

fun startActivity(context: Context, cls: Class<*>) {
    context.startActivity(Intent(context, cls))
}
