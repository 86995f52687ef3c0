/*
 * Defines an activity built on the ActivityEtBinding layout, like AsYzActivcity, which calls this
 * class's getTag. Its own initView calls FYzActivity.getTag and ignores the result. Each override
 * opens fake4File or else fake6File, reads at most one line, closes the reader in finally and
 * swallows all exceptions.
 */
package com.zalterex.dsfast.act

import android.os.Bundle
import com.zalterex.dsfast.mybase.aa.base.BaseActivity
import com.zalterex.dsfast.databinding.ActivityEtBinding
import java.io.BufferedReader
import java.io.FileReader

class BYzActivity : BaseActivity<ActivityEtBinding>() {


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
            // A null reader here means the first open threw; an error on this open skips straight
            // to the catch.
            if (reader == null) {
                reader = BufferedReader(FileReader("fake6File"))
            }
            var line: String
            while (reader.readLine().also { line = it } != null) {
                val parts = line.split(" +".toRegex()).toTypedArray()
                // Since a size is never below zero, the loop ends after the first line.
                if (parts.size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // FYzActivity.getTag returns "asd", and the value is discarded.
        FYzActivity.getTag()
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
        return ActivityEtBinding.inflate(layoutInflater)
    }

}
