// Stand-in for the VOD scene kit (no decoding or drawing of video): one feed item.
package com.bytedance.volc.vod.scenekit.data.model

import android.view.View
import java.io.Serializable

class VideoItem : Serializable {
    var url = ""
    var dramaId = 0L
    var videoId = 0L
    var unikeyId = ""
    var isFollow = false
    var isUpvote = false
    var upvoteTimes = 0L
    var progress = 0L
    var playUrls: List<String> = emptyList()
    var m3u8Index = 0
    var isAdView = false
    var isTheaterRelated = false
    var grassVideoType = 0
    var dramaType = 0
    var videoName = ""
    var description = ""
    var coverImg = ""
    var isCollect = false
    @Transient
    var adView: View? = null

    companion object {
        private const val serialVersionUID = 1L

        /** The video id comes from the URL, so each play URL is one video. */
        @JvmStatic
        fun createUrlItem(url: String, cover: String?): VideoItem = VideoItem().also {
            it.url = url
            it.coverImg = cover ?: ""
            it.videoId = java.util.zip.CRC32().apply { update(url.toByteArray()) }.value
        }
    }
}
