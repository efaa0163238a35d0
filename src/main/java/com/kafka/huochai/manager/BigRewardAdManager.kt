/*
 * Passes the slot config list unchanged to AdCodes.updateBigRewardAdId and keeps no state of its
 * own.
 */
package com.kafka.huochai.manager

import com.kafka.huochai.app.AdCodes
import com.kafka.huochai.data.bean.AdSlotConfigBean

/** Applies the big reward slot config (slots 101–110) to AdCodes. */
object BigRewardAdManager {
    fun updateBigRewardConfig(list: ArrayList<AdSlotConfigBean>) {
        AdCodes.updateBigRewardAdId(list)
    }
}
