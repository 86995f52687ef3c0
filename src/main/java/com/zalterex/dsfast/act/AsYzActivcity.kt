/*
 * Defines an activity that shows the ActivityEtBinding layout. Its initView only calls
 * BYzActivity.getTag and drops the returned value. Both overrides first try to read one line from
 * fake4File, falling back to fake6File, and ignore every error before doing their work.
 */
package com.zalterex.dsfast.act

import android.os.Bundle
import com.zalterex.dsfast.mybase.aa.base.BaseActivity
import com.zalterex.dsfast.databinding.ActivityEtBinding
import java.io.BufferedReader
import java.io.FileReader

class AsYzActivcity : BaseActivity<ActivityEtBinding>() {


    /**
     * getTag returns the fixed text "asd" and needs no instance.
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
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // BYzActivity.getTag only returns "asd", so this call changes no state.
        BYzActivity.getTag()
    }

    override fun createBinding(): ActivityEtBinding {
        // 读取占位文件的第一行，内容不使用，异常忽略
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake4File"))
        } catch (e: Exception) {
        }
        try {
            // fake6File is opened only when fake4File could not be.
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
        // The binding is inflated from this activity's layoutInflater, with no parent view.
        return ActivityEtBinding.inflate(layoutInflater)
    }

}
