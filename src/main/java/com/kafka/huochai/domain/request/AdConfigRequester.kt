/*
 * Fetches ad slot config and reward slot lists and sends ad reports; fetched beans go out through
 * the two public results.
 */
package com.kafka.huochai.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import com.kafka.huochai.app.AdCodes
import com.kafka.huochai.data.bean.AdConfigBean
import com.kafka.huochai.data.bean.AdSlotConfigBean
import com.kafka.huochai.util.CommonUtils
import com.kunminx.architecture.domain.message.MutableResult
import com.kunminx.architecture.domain.request.Requester

class AdConfigRequester : Requester(), DefaultLifecycleObserver {
    val adConfigResult = MutableResult<AdConfigBean>()
    val bigRewardConfigResult = MutableResult<ArrayList<AdSlotConfigBean>>()

    /**
     * Order matters here: AdCodes.handleAdId sees the bean first, and only slot 52, the feed
     * native slot, is saved through CommonUtils before observers get it.
     */
    fun getAdConfig(slot: Int) = request<AdConfigBean>(false, "/api/v1/ad/config", argsOf("adId" to slot)) {
        AdCodes.handleAdId(it)
        if (slot == 52) CommonUtils.saveAdConfigBean(it)
        adConfigResult.emit(it)
    }

    fun getBigRewardConfig() = request<ArrayList<AdSlotConfigBean>>(false, "/api/v1/ad/big-reward") {
        bigRewardConfigResult.emit(it)
    }

    /**
     * Copied because HashMap is invariant: a HashMap<String, Any> is not a HashMap<String?, Any>.
     */
    fun reportSelfRenderAdInfo(params: HashMap<String, Any>) =
        request<String>(true, "/api/v1/report/self-render-ad", HashMap<String?, Any>(params))

    fun reportAdClick(slot: Int) = request<String>(true, "/api/v1/report/ad-click", argsOf("adId" to slot))
}
