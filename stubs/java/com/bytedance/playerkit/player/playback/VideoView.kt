// Stand-in for the VOD scene kit (no decoding or drawing of video): a page showing the item's title over a dark cover.
package com.bytedance.playerkit.player.playback

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.playerkit.player.Player
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.video.layer.FindDramaOperaLayer
import java.io.Serializable

class VideoView(context: Context, controller: PlaybackController? = null) : FrameLayout(context) {
    private val title = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 18f
        gravity = Gravity.CENTER
    }
    private val host = VideoLayerHost(context)
    private val videoPlayer = Player(controller) { sendState(it) }

    init {
        setBackgroundColor(0xFF1A1A1A.toInt())
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(host, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        host.addLayer(FindDramaOperaLayer(context))
    }

    fun layerHost(): VideoLayerHost? = host
    fun player(): Player = videoPlayer

    fun bind(item: VideoItem) {
        title.text = item.videoName
        videoPlayer.load(item)
        host.findLayer(FindDramaOperaLayer::class.java)?.bind(item)
    }

    private fun sendState(playing: Boolean) {
        val action = if (playing) "com.kafka.huochai/video_start" else "com.kafka.huochai/video_pause"
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent(action).putExtra("extra_video_item", videoPlayer.item as Serializable?))
    }
}

class VideoLayerHost(context: Context) : FrameLayout(context) {
    fun addLayer(layer: View) = addView(layer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

    fun <T> findLayer(clazz: Class<T>): T? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (clazz.isInstance(child)) return clazz.cast(child)
        }
        return null
    }
}
