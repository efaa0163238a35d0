/*
 * adIds maps slot to the chosen id for three native entries. It is empty until updateAdId runs,
 * and it leaves out slots whose switches and ids yield nothing.
 */
package com.kafka.huochai.manager

import com.kafka.huochai.app.AdCodes

/** Special native ad ids (slots 11, 12, 13) chosen by the slot switches. */
object SpecialNativeManager {
    var adIds: Map<Int, String> = emptyMap()
        private set

    fun updateAdId() {
        adIds = GMAdPriceManager.pickIds(with(AdCodes) {
            listOf(
                VIDEO_PLAY_NATIVE_BZ_ID_11 to VIDEO_PLAY_NATIVE_CSJ_ID_11.first,
                NATIVE_BZ_ID_12 to NATIVE_CSJ_ID_12.first,
                NATIVE_BZ_ID_13 to NATIVE_CSJ_ID_13.first,
            )
        })
    }
}
