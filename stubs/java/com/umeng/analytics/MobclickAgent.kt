// Stand-in for Umeng analytics (not on Maven Central): keeps the events it is sent.
package com.umeng.analytics

import android.content.Context
import java.util.Collections

object MobclickAgent {
    @JvmField
    val events: MutableList<Pair<String, Map<String, Any?>>> = Collections.synchronizedList(mutableListOf())

    @JvmStatic
    fun onEventObject(context: Context, eventId: String, map: Map<String, Any?>) {
        events.add(eventId to map)
    }
}
