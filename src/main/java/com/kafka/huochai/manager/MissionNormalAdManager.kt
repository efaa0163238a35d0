/*
 * Loads one reward ad for the slot carried in BIG_REWARD_ID_101, using the id GMAdPriceManager
 * picks. The ad is kept in bigRewardAd, which other code can read but only this object sets.
 */
package com.kafka.huochai.manager

import android.app.Activity
import com.adnet.standin.AdKind
import com.adnet.standin.AdNetwork
import com.adnet.standin.PlaceholderAd
import com.kafka.huochai.app.AdCodes

/** Preloads the mission big reward ad (slot 101). */
object MissionNormalAdManager {
    var bigRewardAd: PlaceholderAd? = null
        private set

    fun loadBigRewardAd(activity: Activity) {
        val pl = AdCodes.BIG_REWARD_ID_101
        // null means neither id is allowed, so nothing loads and bigRewardAd keeps its old value.
        val adId = GMAdPriceManager.pickId(pl.second, pl.first, AdCodes.BIG_REWARD_CSJ_ID_101.first) ?: return
        // An ad arriving after the activity began finishing is discarded.
        AdNetwork.load(adId, AdKind.REWARD, 1) { ads ->
            if (!activity.isFinishing) ads.firstOrNull()?.let { bigRewardAd = it }
        }
    }
}
