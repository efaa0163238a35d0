/*
 * Adds app use time to a per-day MMKV key. The first call only records the time; each later call
 * adds the milliseconds since the previous call, so calls at 10:00:00 and 10:00:30 add 30_000.
 */
package com.kafka.huochai.manager

import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** App use time per day: each call adds the time since the previous call to "appUseTime_<yyyyMMdd>". */
object MissionWithdrawManager {
    private var lastTime = 0L

    fun calculateAppUseTime() {
        val now = System.currentTimeMillis()
        if (lastTime != 0L) {
            // The day comes from the current call, so a gap that crosses midnight is all counted
            // on the new day.
            val key = "appUseTime_" + SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(now))
            val kv = MMKV.defaultMMKV()
            kv.encode(key, kv.decodeLong(key, 0L) + (now - lastTime))
        }
        lastTime = now
    }
}
