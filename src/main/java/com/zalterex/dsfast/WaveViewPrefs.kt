/*
 * Stores three values for the wave view in the PrefsBase store "wave_view": the last clean time,
 * the last random time and the last number. Each getter returns 0 when nothing was saved.
 */
package com.zalterex.dsfast

import com.zalterex.dsfast.mybase.aa.base.prefs.PrefsBase

// 波纹视图的偏好设置
object WaveViewPrefs : PrefsBase("wave_view") {


    //上次清理时间
    @JvmStatic
    fun setLastCleanTime(time: Long) {
        put("lastCleanTime", time)
    }

    //上次最后数字
    @JvmStatic
    fun setLastNumber(number: Int) {
        put("lastNumber", number)
    }

    @JvmStatic
    fun setLastRandomTime(time: Long) {
        put("lastRandomTime", time)
    }
    //上次随机时间
    @JvmStatic
    fun getLastRandomTime(): Long {
        // Reads the key written by setLastRandomTime; 0 means it was never set.
        return  getLong("lastRandomTime", 0L)
    }

    //上次清理时间
    @JvmStatic
    fun getLastCleanTime(): Long {
        return  getLong("lastCleanTime", 0L)
    }

    //上次数字结果
    @JvmStatic
    fun getLastNumber(): Int {
        return  getInt("lastNumber", 0)
    }
}
