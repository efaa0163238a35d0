// Stand-in for the VOD scene kit (no decoding or drawing of video): a vertical pager of video pages.
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.playerkit.player.playback.PlaybackController
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.volc.vod.scenekit.data.model.VideoItem

private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT

class FindDramaPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val controller = PlaybackController()
    val items: MutableList<VideoItem> = ArrayList()
    var isViewVisible = true
    internal var onLastPage: (() -> Unit)? = null
    private val pager = ViewPager2(context)
    private val pageAdapter = PageAdapter()
    private var autoPlayFirst = false
    private var adTime = 0
    private var pageTag = ""
    private var pendingPlay = -1
    private var previous = -1

    val currentItem: Int get() = pager.currentItem
    val currentData: VideoItem get() = items[currentItem]
    val currentItemView: View? get() = viewAt(currentItem)

    init {
        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        pager.adapter = pageAdapter
        addView(pager, LayoutParams(MATCH, MATCH))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position !in items.indices) return
                val first = previous < 0
                previous = position
                val next = (viewAt(position) as? VideoView)?.player()
                controller.player()?.takeIf { it !== next }?.pause()
                if (isViewVisible && (!first || autoPlayFirst)) playAt(position) else pendingPlay = -1
                if (position >= items.size - 1) onLastPage?.invoke()
            }
        })
    }

    fun viewPager(): ViewPager2 = pager

    fun setItems(list: List<VideoItem>, append: Boolean = true) {
        val wasEmpty = items.isEmpty()
        if (append) {
            val start = items.size
            items.addAll(list)
            pageAdapter.notifyItemRangeInserted(start, list.size)
        } else {
            pause()
            items.clear()
            items.addAll(list)
            pageAdapter.notifyDataSetChanged()
        }
        if (wasEmpty && items.isNotEmpty() && autoPlayFirst && isViewVisible) playAt(currentItem)
    }

    fun insertItem(position: Int, item: VideoItem) {
        val at = position.coerceIn(0, items.size)
        items.add(at, item)
        pageAdapter.notifyItemInserted(at)
    }

    /** Replaces the item and rebinds its page; plays it when [play] and it is the current page. */
    fun replaceItem(position: Int, item: VideoItem, play: Boolean) {
        if (position !in items.indices) return
        items[position] = item
        val view = viewAt(position)
        if (view is VideoView && !item.isAdView) view.bind(item) else pageAdapter.notifyItemChanged(position)
        if (play && position == currentItem) playAt(position)
    }

    fun play() {
        if (items.isNotEmpty()) playAt(currentItem)
    }

    fun pause() {
        pendingPlay = -1
        (currentItemView as? VideoView)?.player()?.pause()
    }

    fun seekTo(ms: Long) {
        (currentItemView as? VideoView)?.player()?.seekTo(ms)
    }

    fun setAutoPlayFirst(auto: Boolean) { autoPlayFirst = auto }
    fun setAdTime(time: Int) { adTime = time }
    fun setTAG(tag: String) { pageTag = tag }

    fun setLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_PAUSE) pause() })
    }

    private fun viewAt(position: Int): View? =
        (pager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(position)?.itemView

    /** Plays the page now, or once it is bound when it is not laid out yet. */
    private fun playAt(position: Int) {
        val view = viewAt(position)
        if (view == null) {
            pendingPlay = position
        } else {
            pendingPlay = -1
            (view as? VideoView)?.player()?.start()
        }
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        override fun getItemViewType(position: Int) = if (items[position].isAdView) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = if (viewType == 1) FrameLayout(parent.context) else VideoView(parent.context, controller)
            view.layoutParams = ViewGroup.LayoutParams(MATCH, MATCH)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            if (view is VideoView) {
                view.bind(item)
                if (pendingPlay == position) {
                    pendingPlay = -1
                    view.player().start()
                }
                return
            }
            val box = view as FrameLayout
            box.removeAllViews()
            val ad = item.adView ?: TextView(box.context).apply { text = "广告"; gravity = Gravity.CENTER }
            (ad.parent as? ViewGroup)?.removeView(ad)
            box.addView(ad, FrameLayout.LayoutParams(MATCH, MATCH))
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            (holder.itemView as? VideoView)?.player()?.pause()
        }
    }
}
