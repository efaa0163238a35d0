/*
 * Tracks the current mission, adds up watch time over start/pause pairs, and writes "title
 * seconds/targets" into a TextView laid over the activity. Tapping that view posts
 * MissionViewVideoClickEvent on EventBus. A second start before pause does nothing. The text
 * changes only when updateMission, pause or show calls refresh, not while time runs.
 */
package com.kafka.huochai.manager

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.kafka.huochai.data.bean.ViewVideoMissionBean
import com.kafka.huochai.data.bean.event.MissionViewVideoClickEvent
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/** The watch-video mission: counts watch time between start() and pause() and shows it over the activity. */
object MissionViewVideoManager {
    private const val VIEW_TAG = "missionViewVideo"
    /**
     * null until updateMission runs; show does nothing while it is null.
     */
    private var mission: ViewVideoMissionBean? = null
    private var watchedMs = 0L
    /**
     * 0 means not running; otherwise the wall-clock time of the open interval's start.
     */
    private var startAt = 0L
    /**
     * Weak, so the view and its activity can be collected; refresh then writes nowhere.
     */
    private var viewRef: WeakReference<TextView>? = null

    fun updateMission(bean: ViewVideoMissionBean) {
        // The same missionId keeps the watched time; a different one starts again from 0.
        if (mission?.missionId != bean.missionId) watchedMs = 0L
        mission = bean
        refresh()
    }

    fun isEmpty(): Boolean = mission == null

    fun start() {
        if (startAt == 0L) startAt = System.currentTimeMillis()
    }

    fun pause() {
        // For example, start at 10_000 and pause at 25_000 add 15_000 ms.
        if (startAt != 0L) watchedMs += System.currentTimeMillis() - startAt
        startAt = 0L
        refresh()
    }

    fun show(activity: Activity) {
        if (isEmpty()) return
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        // Looked up by tag first, so calling show again on the same activity reuses its view
        // instead of adding another.
        val view = content.findViewWithTag<TextView>(VIEW_TAG) ?: TextView(activity).apply {
            tag = VIEW_TAG
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
            setPadding(24, 12, 24, 12)
            setOnClickListener { EventBus.getDefault().post(MissionViewVideoClickEvent()) }
            content.addView(this, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.END
            ).apply { setMargins(0, 0, 24, 240) })
        }
        // Only the most recently shown view is updated afterwards.
        viewRef = WeakReference(view)
        refresh()
    }

    private fun refresh() {
        val m = mission ?: return
        // Counts the open interval too: 15_000 watched plus 4_500 running shows 19 (integer
        // division), such as "title 19/60s".
        val running = if (startAt != 0L) System.currentTimeMillis() - startAt else 0L
        viewRef?.get()?.text = "${m.title} ${(watchedMs + running) / 1000}/${m.targetSeconds}s"
    }
}
