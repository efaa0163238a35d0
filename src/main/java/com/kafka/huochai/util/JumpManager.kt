/*
 * Routes outside entry points. A VIEW intent passes its target string to the caller's callback,
 * and a notification payload map opens MissionActivity or OutsideVideoWebActivity according to its
 * action key.
 */
package com.kafka.huochai.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.kafka.huochai.data.bean.OutsideVideoInfoBean
import com.kafka.huochai.ui.pages.activity.MissionActivity
import com.kafka.huochai.ui.pages.activity.OutsideVideoWebActivity

/** Jumps from external links and notifications. */
object JumpManager {
    abstract class SimpleCallback {
        /**
         * Open with an empty body, so a subclass overrides it only when it needs the data.
         */
        open fun onNextTodo(data: Any) {}
    }

    /** A VIEW link hands its "url" parameter (or the whole link) to the callback. */
    fun jumpFromExIntent(activity: Activity, action: String, data: Uri, callback: SimpleCallback) {
        // Any action other than VIEW is ignored, and the callback is not called.
        if (action != Intent.ACTION_VIEW) return
        // Only hierarchical URIs have query parameters; for any other URI the whole link is passed
        // on.
        val url = if (data.isHierarchical) data.getQueryParameter("url") else null
        // A url parameter of "abc" passes "abc"; a missing or empty parameter passes
        // data.toString().
        callback.onNextTodo(if (url.isNullOrEmpty()) data.toString() else url)
    }

    fun jumpFromNotify(activity: Activity, map: HashMap<String, String>) {
        // A missing or unknown action opens nothing.
        when (map["action"]) {
            "intoMission" -> MissionActivity.startActivity(activity)
            "intoWeb" -> OutsideVideoWebActivity.startActivity(activity, OutsideVideoInfoBean().apply {
                // Missing url or title keys become empty strings.
                playUrl = map["url"] ?: ""
                dramaName = map["title"] ?: ""
            })
        }
    }
}
