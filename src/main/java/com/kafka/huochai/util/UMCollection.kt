/*
 * Sends analytics events through MobclickAgent with the application context from Utils.getApp();
 * each method puts its values in a map of event attributes.
 */
package com.kafka.huochai.util

import com.blankj.utilcode.util.Utils
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.umeng.analytics.MobclickAgent

/** Analytics events through the stand-in MobclickAgent. */
object UMCollection {
    fun clickEvent(page: String, name: String, tag: String, extra: Any? = null) {
        // page is the event id, and name, tag and extra are its attributes; extra may be null.
        MobclickAgent.onEventObject(Utils.getApp(), page, mapOf("name" to name, "tag" to tag, "extra" to extra))
    }

    fun userMainAction(action: String) {
        MobclickAgent.onEventObject(Utils.getApp(), "user_main_action", mapOf<String, Any?>("action" to action))
    }

    fun grassVideoShowCount(position: Int, item: VideoItem) = videoEvent("grass_video_show", position, item)

    fun leaveGrassVideo(position: Int, item: VideoItem) = videoEvent("grass_video_leave", position, item)

    /**
     * Both public video events share this shape: position, videoId and videoName.
     */
    private fun videoEvent(event: String, position: Int, item: VideoItem) {
        MobclickAgent.onEventObject(Utils.getApp(), event,
            mapOf<String, Any?>("position" to position, "videoId" to item.videoId, "videoName" to item.videoName))
    }
}
