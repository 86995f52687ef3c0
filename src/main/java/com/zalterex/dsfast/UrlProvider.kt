/*
 * Returns the privacy and terms page addresses by Base64-decoding fixed strings into UTF-8 text on
 * every call. Each method first tries to read one line from fake4File, or from fake6File if that
 * cannot be opened. It ignores the content and any exception, so the returned value depends only
 * on the embedded string.
 */
package com.zalterex.dsfast

import android.util.Base64
import java.io.BufferedReader
import java.io.FileReader

object UrlProvider {
    fun getPrivacyUrl(): String {
        // 读取占位文件的第一行，内容不使用，异常忽略
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake4File"))
        } catch (e: Exception) {
        }
        try {
            // Null only when the fake4File open failed; a failure here as well lands in the catch
            // below.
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
        // Decoding happens outside the try blocks, so a decode error is not swallowed the way the
        // file errors are.
        return String(
            Base64.decode(
                "aHR0cHM6Ly9naXRlZS5jb20veW5reGlhbi9xaW5nLWxpLWRhLXNoaS1qaS1zdS1iYW4vcmF3L21hc3Rlci9wcml2YWN5",
                Base64.DEFAULT
            ),
            Charsets.UTF_8
        )
    }

    fun getTermsUrl(): String {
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
        // Same steps as the privacy address; only the embedded string differs.
        return String(
            Base64.decode(
                "aHR0cHM6Ly9naXRlZS5jb20veW5reGlhbi9xaW5nLWxpLWRhLXNoaS1qaS1zdS1iYW4vcmF3L21hc3Rlci90ZXJtcw==",
                Base64.DEFAULT
            ),
            Charsets.UTF_8
        )
    }
}
