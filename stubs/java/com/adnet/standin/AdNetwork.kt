// Stand-in ad network (the real ad SDKs are not on Maven Central): every load is filled with plain
// placeholder ads, so the app's ad paths run.
package com.adnet.standin

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.util.Collections

enum class AdKind { SPLASH, INTERSTITIAL, NATIVE, REWARD }

interface AdListener {
    fun onShow()
    fun onClick() {}
    fun onClose()
}

class PlaceholderAd(val adId: String, val kind: AdKind) {
    fun createView(context: Context): View = TextView(context).apply {
        text = "广告 $adId"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
    }

    /** Lays the ad over the activity's content; its close button removes it. */
    fun show(activity: Activity, listener: AdListener) {
        val content = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val layer = FrameLayout(activity)
        layer.addView(createView(activity).apply { setOnClickListener { listener.onClick() } })
        val close = TextView(activity).apply {
            text = "关闭"
            setTextColor(Color.WHITE)
            setPadding(32, 32, 32, 32)
            setOnClickListener {
                content.removeView(layer)
                listener.onClose()
            }
        }
        layer.addView(close, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        content.addView(layer, FrameLayout.LayoutParams(-1, -1))
        AdNetwork.shownAds.add(this)
        listener.onShow()
    }
}

object AdNetwork {
    var isInited = false
        private set
    val shownAds: MutableList<PlaceholderAd> = Collections.synchronizedList(mutableListOf())

    fun init(context: Context) {
        isInited = true
    }

    /** Completes on the main thread with [count] ads for [adId]. */
    fun load(adId: String, kind: AdKind, count: Int, callback: (List<PlaceholderAd>) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(List(count.coerceAtLeast(0)) { PlaceholderAd(adId, kind) }) }
    }
}
