/*
 * Builds a slot-to-(PL id, GM id) table from AdCodes and queues loaded native ads per slot.
 * loadNativeAd can show the first ad at once and queues the rest. getNativeAdItem takes the oldest
 * queued ad, wraps it in a VideoItem, and requests one more.
 */
package com.kafka.huochai.manager

import android.app.Activity
import com.adnet.standin.AdKind
import com.adnet.standin.AdListener
import com.adnet.standin.AdNetwork
import com.adnet.standin.PlaceholderAd
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.kafka.huochai.app.AdCodes

/** Native ads per slot: ids from AdCodes, loaded ads cached per slot. */
object NativeAdManager {
    /**
     * Keyed by the slot number carried in each PL pair; a later entry with the same slot
     * overwrites an earlier one.
     */
    private var adIds: Map<Int, Pair<String, String>> = emptyMap()
    /**
     * FIFO per slot; it grows with every load whose ads are not shown.
     */
    private val cache = HashMap<Int, ArrayDeque<PlaceholderAd>>()

    /**
     * Runs on first use of the object, so the table reflects AdCodes at that moment; call
     * updateAdId again after AdCodes changes.
     */
    init {
        updateAdId()
    }

    fun updateAdId() {
        // Entries with an empty GM id can only load their PL id; with PL off, they load nothing.
        adIds = with(AdCodes) {
            listOf(
                SEARCH_VIDEO_NATIVE_BZ_ID_10 to SEARCH_VIDEO_NATIVE_CSJ_ID_10.first,
                VIDEO_PLAY_NATIVE_BZ_ID_11 to VIDEO_PLAY_NATIVE_CSJ_ID_11.first,
                NATIVE_BZ_ID_12 to NATIVE_CSJ_ID_12.first,
                NATIVE_BZ_ID_13 to NATIVE_CSJ_ID_13.first,
                NATIVE_BZ_ID_31 to "",
                NATIVE_BZ_ID_32 to "",
                NATIVE_BZ_ID_33 to NATIVE_CSJ_ID_33.first,
                NATIVE_BZ_ID_34 to NATIVE_CSJ_ID_34.first,
                NATIVE_BZ_ID_35 to NATIVE_CSJ_ID_35.first,
                NATIVE_BZ_ID_37 to "",
                NATIVE_BZ_ID_38 to "",
                NATIVE_BZ_ID_52 to NATIVE_CSJ_ID_52.first,
                NATIVE_BZ_ID_53 to NATIVE_CSJ_ID_53.first,
                NATIVE_BZ_ID_54 to NATIVE_CSJ_ID_54.first,
            ).associate { (pl, gm) -> pl.second to (pl.first to gm) }
        }
    }

    fun loadNativeAd(slot: Int, activity: Activity, count: Int, show: Boolean) {
        // A slot missing from the table loads nothing.
        val ids = adIds[slot] ?: return
        val adId = GMAdPriceManager.pickId(slot, ids.first, ids.second) ?: return
        AdNetwork.load(adId, AdKind.NATIVE, count) { ads ->
            val queue = cache.getOrPut(slot) { ArrayDeque() }
            // Only the first ad is shown, and it is not queued. If the activity is finishing,
            // every ad is queued even when show is true.
            if (show && ads.isNotEmpty() && !activity.isFinishing) {
                ads[0].show(activity, object : AdListener {
                    override fun onShow() {}
                    override fun onClose() {}
                })
                queue.addAll(ads.drop(1))
            } else {
                queue.addAll(ads)
            }
        }
    }

    /** One cached ad as a feed item (null when none is cached); preloads the next. */
    fun getNativeAdItem(slot: Int, activity: Activity): VideoItem? {
        // Taken before the refill below, so the returned ad is one cached earlier. An empty or
        // missing queue gives null but still starts a refill.
        val ad = cache[slot]?.removeFirstOrNull()
        loadNativeAd(slot, activity, 1, false)
        ad ?: return null
        // Marks the item as an ad and builds the ad's view for this activity.
        return VideoItem().apply {
            isAdView = true
            videoName = "广告"
            adView = ad.createView(activity)
        }
    }
}
