/*
 * adIds maps slot to the chosen id for two reward entries. It is empty until updateAdId runs, and
 * it leaves out any slot for which GMAdPriceManager picks nothing.
 */
package com.kafka.huochai.manager

import com.kafka.huochai.app.AdCodes

/** Reward ad ids (slots 20, 50) chosen by the slot switches. */
object RewardAdManager {
    var adIds: Map<Int, String> = emptyMap()
        private set

    fun updateAdId() {
        adIds = GMAdPriceManager.pickIds(with(AdCodes) {
            listOf(
                FAST_PLAY_REWARD_BZ_ID_20 to FAST_PLAY_REWARD_CSJ_ID_20.first,
                MISSION_REWARD_BZ_ID_50 to MISSION_REWARD_CSJ_ID_50.first,
            )
        })
    }
}
