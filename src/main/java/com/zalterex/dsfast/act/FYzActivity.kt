/*
 * Defines the third activity in the getTag chain: AsYzActivcity calls BYzActivity's, BYzActivity
 * calls this class's, and this initView calls JYzActivity.getTag and discards the result. It
 * inflates ActivityEtBinding in createBinding. Both overrides begin with the same one-line file
 * read, which ignores its content and every exception.
 */
package com.zalterex.dsfast.act

import android.os.Bundle
import com.zalterex.dsfast.mybase.aa.base.BaseActivity
import com.zalterex.dsfast.databinding.ActivityEtBinding
import java.io.BufferedReader
import java.io.FileReader

class FYzActivity : BaseActivity<ActivityEtBinding>() {


    /**
     * Returns the same fixed "asd" as the other two activities' getTag.
     */
    companion object {
        fun getTag(): String {
            return "asd"
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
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
            // Closing runs in finally, so the reader is released whether the read ended normally
            // or threw; close errors are ignored too.
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        JYzActivity.getTag()
    }

    override fun createBinding(): ActivityEtBinding {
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
        // Inflated from layoutInflater with no parent view.
        return ActivityEtBinding.inflate(layoutInflater)
    }

}
