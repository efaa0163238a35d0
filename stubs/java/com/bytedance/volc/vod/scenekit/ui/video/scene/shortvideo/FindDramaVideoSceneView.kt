// Stand-in for the VOD scene kit (no decoding or drawing of video): the short-video scene holding a page view.
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bytedance.playerkit.player.playback.PlaybackController

class FindDramaVideoSceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnLoadMoreListener {
        fun onLoadMore()
    }

    private val page = FindDramaPageView(context)
    private var refreshEnabled = false
    private var loadMoreEnabled = false
    private var loadMoreListener: OnLoadMoreListener? = null

    init {
        addView(page, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        page.onLastPage = { if (loadMoreEnabled) loadMoreListener?.onLoadMore() }
    }

    fun pageView(): FindDramaPageView = page
    fun setRefreshEnabled(enabled: Boolean) { refreshEnabled = enabled }
    fun setLoadMoreEnabled(enabled: Boolean) { loadMoreEnabled = enabled }
    fun setOnLoadMoreListener(listener: OnLoadMoreListener) { loadMoreListener = listener }
    fun getController(): PlaybackController = page.controller
}
