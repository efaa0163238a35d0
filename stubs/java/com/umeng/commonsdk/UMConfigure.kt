// Stand-in for Umeng common SDK (not on Maven Central): keeps its init arguments.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    @JvmStatic
    var appKey: String? = null
        private set

    @JvmStatic
    var channel: String? = null
        private set

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String) {
        this.appKey = appKey
        this.channel = channel
    }
}
