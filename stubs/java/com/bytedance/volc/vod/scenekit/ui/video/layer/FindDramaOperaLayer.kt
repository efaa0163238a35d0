// Stand-in for the VOD scene kit (no decoding or drawing of video): the action overlay on a video page.
package com.bytedance.volc.vod.scenekit.ui.video.layer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import java.io.Serializable

class FindDramaOperaLayer(context: Context) : FrameLayout(context) {
    private var item: VideoItem? = null
    private var longPressed = false
    private var liked = false
    private var likes = 0L
    private var collected = false
    private val like = label(null, "like_click")
    private val collect = label(null, "collect_click")
    private val searchBar = label(null, "full_search_click").apply {
        visibility = GONE
        setBackgroundColor(0x66000000)
    }
    private val speed = label("2倍速", null).apply { visibility = GONE }

    init {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        listOf(like, collect, label("看全集", "full_video_click"), label("简介", "desc_click"), label("搜索", "search_click"))
            .forEach { column.addView(it) }
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        addView(searchBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        addView(speed, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnLongClickListener { longPressed = true; send("longPress", true); true }
        setOnTouchListener { _, e ->
            if (longPressed && (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL)) {
                longPressed = false
                send("longPress", false)
            }
            false
        }
    }

    fun bind(item: VideoItem) {
        this.item = item
        searchBar.text = "搜索：${item.videoName}"
        searchBar.visibility = GONE
        speed.visibility = GONE
        liked = item.isUpvote
        likes = item.upvoteTimes
        collected = item.isCollect
        render()
    }

    /** Flip the shown state (callers toggle before or after changing the item). */
    fun toggleLikeState() {
        liked = !liked
        likes += if (liked) 1 else -1
        render()
    }

    fun toggleCollectState() {
        collected = !collected
        render()
    }
    fun showSearch() { searchBar.visibility = VISIBLE }
    fun switchLongPress(on: Boolean) { speed.visibility = if (on) VISIBLE else GONE }

    private fun render() {
        like.text = "$likes ${if (liked) "已赞" else "点赞"}"
        collect.text = if (collected) "已追" else "追剧"
    }

    private fun label(text: String?, action: String?) = TextView(context).apply {
        setTextColor(Color.WHITE)
        setPadding(24, 24, 24, 24)
        if (text != null) this.text = text
        if (action != null) setOnClickListener { send(action, null) }
    }

    private fun send(action: String, longPress: Boolean?) {
        val intent = Intent("com.kafka.huochai/$action").putExtra("extra_video_item", item as Serializable?)
        if (longPress != null) intent.putExtra("extra_long_press", longPress)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
