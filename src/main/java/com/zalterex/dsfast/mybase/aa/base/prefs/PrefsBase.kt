/*
 * Wraps one named private SharedPreferences file: the typed getters read with the caller's
 * default, and put chooses the typed setter from the value's runtime type.
 */
package com.zalterex.dsfast.mybase.aa.base.prefs

import android.content.Context
import android.content.SharedPreferences
import com.zalterex.dsfast.mybase.aa.base.ProtectedAppList

/** The SharedPreferences of the given name, in the application's context. */
open class PrefsBase(private val name: String) {

    /**
     * This is fetched from the application context on every access, so the object keeps only the
     * file name.
     */
    private val prefs: SharedPreferences
        get() = ProtectedAppList.context().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    fun put(key: String, value: Any) {
        val editor = prefs.edit()
        // Any other type, such as a Double, is stored as its toString() text, which none of these
        // getters reads back.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
