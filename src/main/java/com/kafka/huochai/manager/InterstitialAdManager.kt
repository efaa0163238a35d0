/*
 * Keeps at most one loaded interstitial and a weak activity reference per slot. loadInterstitialAd
 * must finish before showInterstitialAd, which uses the ad once and forwards its events to
 * IOnAdResultListener; destroyInterstitialAd drops both entries.
 */
package com.kafka.huochai.manager

import android.app.Activity
import com.adnet.standin.AdKind
import com.adnet.standin.AdListener
import com.adnet.standin.AdNetwork
import com.adnet.standin.PlaceholderAd
import com.kafka.huochai.app.AdCodes
import com.kafka.huochai.data.bean.AdInfoBean
import java.lang.ref.WeakReference

/** Interstitial ads per slot (9, 21, 51): one loaded ad and the activity it shows on. */
object InterstitialAdManager {
    /**
     * A later successful load for the same slot replaces the ad held here.
     */
    private val ads = HashMap<Int, PlaceholderAd>()
    /**
     * Weak, so a slot entry does not keep a closed activity from being garbage collected.
     */
    private val activities = HashMap<Int, WeakReference<Activity>>()

    /**
     * onSuccess fires when the ad shows, with its adId and slot; onAdVideoBarClick on click;
     * onSkip on close; onFailure only when there is nothing to show.
     */
    interface IOnAdResultListener {
        fun onSuccess(adInfoBean: AdInfoBean?)
        fun onFailure(code: String?, msg: String?)
        fun onSkip()
        fun onAdVideoBarClick()
    }

    fun loadInterstitialAd(slot: Int, activity: Activity) {
        // Maps the slot to its (PL id, GM id) pair; any other slot returns at once.
        val ids = when (slot) {
            9 -> AdCodes.USER_STAY_INTERSTITIAL_BZ_ID_9.first to AdCodes.USER_STAY_INTERSTITIAL_CSJ_ID_9.first
            21 -> AdCodes.VIDEO_PLAY_INTERSTITIAL_ID_21.first to AdCodes.VIDEO_PLAY_INTERSTITIAL_CSJ_ID_21.first
            51 -> AdCodes.MISSION_INTERSTITIAL_AD_ID_51.first to AdCodes.MISSION_INTERSTITIAL_CSJ_ID_51.first
            else -> return
        }
        // Returning here leaves both the stored activity and any earlier ad untouched.
        val adId = GMAdPriceManager.pickId(slot, ids.first, ids.second) ?: return
        activities[slot] = WeakReference(activity)
        // Asks for a single ad; an empty reply keeps whatever ad the slot already held.
        AdNetwork.load(adId, AdKind.INTERSTITIAL, 1) { loaded ->
            loaded.firstOrNull()?.let { ads[slot] = it }
        }
    }

    fun showInterstitialAd(slot: Int, listener: IOnAdResultListener) {
        val ad = ads[slot]
        val activity = activities[slot]?.get()
        // Fails when no ad has loaded yet, the activity has been collected, or it is finishing.
        if (ad == null || activity == null || activity.isFinishing) {
            listener.onFailure("-1", "no ad")
            return
        }
        // Removed before showing, so each ad is shown at most once and the next show needs a new
        // load.
        ads.remove(slot)
        ad.show(activity, object : AdListener {
            override fun onShow() = listener.onSuccess(AdInfoBean().apply { adId = ad.adId; this.slot = slot })
            override fun onClick() = listener.onAdVideoBarClick()
            override fun onClose() = listener.onSkip()
        })
    }

    fun destroyInterstitialAd(slot: Int) {
        ads.remove(slot)
        activities.remove(slot)
    }
}
