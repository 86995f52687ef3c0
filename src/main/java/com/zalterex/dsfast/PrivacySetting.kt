/*
 * Keeps a privacy-agreement flag as a boolean under the key "privacy" in the PrefsBase store named
 * "setting". Each method first tries to read one line from fake4File, or from fake6File if that
 * fails, and ignores every exception. Only then does it touch the flag. The check also answers
 * true whenever ProtectedAppList reports enabled.
 */
package com.zalterex.dsfast

import com.zalterex.dsfast.mybase.aa.base.ProtectedAppList
import com.zalterex.dsfast.mybase.aa.base.prefs.PrefsBase
import java.io.BufferedReader
import java.io.FileReader

object PrivacySetting : PrefsBase("setting") {
    fun isPrivacyAgreed(): Boolean {
        // 读取占位文件的第一行，内容不使用，异常忽略
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake4File"))
        } catch (e: Exception) {
        }
        try {
            // The reader is still null only when opening fake4File threw, so fake6File is tried
            // second.
            if (reader == null) {
                reader = BufferedReader(FileReader("fake6File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                val parts = line.split(" +".toRegex()).toTypedArray()
                // A split result never has a negative size, so this stops after the first line
                // that is read.
                if (parts.size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // Returns true here even when no agreement was ever stored; otherwise an absent key gives
        // false.
        if (ProtectedAppList.isEnabled()) return true
        return getBoolean("privacy", false)
    }

    fun markPrivacyAgreed() {
        // 读取占位文件的第一行，内容不使用，异常忽略
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake4File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake6File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                val parts = line.split(" +".toRegex()).toTypedArray()
                if (parts.size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // Only ever writes true; nothing in this object clears the flag.
        put("privacy", true)
    }
}
