/*
 * Sends a collect or uncollect request for one drama; the success and failure callbacks both emit
 * to the same result, so one observer handles either outcome.
 */
package com.kafka.huochai.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import com.kunminx.architecture.domain.message.MutableResult
import com.kunminx.architecture.domain.request.Requester

class DramaOperaRequester : Requester(), DefaultLifecycleObserver {
    private val dramaCollectResult = MutableResult<String>()

    /** "" when the collect change went through, else the server's message. */
    fun getDramaCollectResult(): MutableResult<String> = dramaCollectResult

    /**
     * An error whose errBody is empty looks the same as success to observers.
     */
    fun collectDrama(unikeyId: Long, collect: Boolean) = request<String>(true, "/api/v1/drama/collect",
        argsOf("unikeyId" to unikeyId, "collect" to collect),
        onFail = { dramaCollectResult.emit(it.errBody) }) { dramaCollectResult.emit("") }
}
