/*
 * adIds maps slot to the chosen id for four splash entries. Two have no GM id, so only their PL id
 * can be picked. The map is empty until updateAdId runs.
 */
package com.kafka.huochai.manager

import com.kafka.huochai.app.AdCodes

/** Splash ad ids (slots 1, 2, 30, 36) chosen by the slot switches. */
object SplashAdManager {
    var adIds: Map<Int, String> = emptyMap()
        private set

    fun updateAdId() {
        adIds = GMAdPriceManager.pickIds(with(AdCodes) {
            listOf(
                COLD_SPLASH_ID_1 to COLD_SPLASH_CSJ_ID_1.first,
                SPLASH_BZ_ID_2 to SPLASH_CSJ_ID_2.first,
                SPLASH_BZ_ID_30 to "",
                SPLASH_BZ_ID_36 to "",
            )
        })
    }
}
