// Stand-in for ByteDance AppConvert (not on Maven Central): counts launch events.
package com.bytedance.ads.convert

import android.content.Context

object BDConvert {
    @JvmStatic
    var launchCount = 0
        private set

    @JvmStatic
    fun sendLaunchEvent(context: Context) {
        launchCount++
    }
}
