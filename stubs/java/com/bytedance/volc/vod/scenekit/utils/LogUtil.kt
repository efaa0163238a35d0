// Stand-in for the VOD scene kit (no decoding or drawing of video): its log helper.
package com.bytedance.volc.vod.scenekit.utils

import android.util.Log

object LogUtil {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
