/*
 * Fetches self ad info by GET and emits it into selfAdInfoResult, and POSTs self ad reports whose
 * text reply is ignored. A failed fetch emits nothing.
 */
package com.kafka.huochai.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import com.kafka.huochai.data.bean.SelfAdInfo
import com.kunminx.architecture.domain.message.MutableResult
import com.kunminx.architecture.domain.request.Requester

class SelfAdRequester : Requester(), DefaultLifecycleObserver {
    val selfAdInfoResult = MutableResult<SelfAdInfo>()

    fun getSelfAdInfo() = request<SelfAdInfo>(false, "/api/v1/ad/self/info") { selfAdInfoResult.emit(it) }

    /** type 0 = feed play, 1 = search click. */
    fun postSelfAdInfo(type: Int, materialName: String, count: Int) = request<String>(true,
        "/api/v1/report/self-ad", argsOf("type" to type, "materialName" to materialName, "count" to count))
}
