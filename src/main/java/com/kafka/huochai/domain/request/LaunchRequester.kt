/*
 * Sends the token login request and publishes its answer on initResult.
 */
package com.kafka.huochai.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import com.kunminx.architecture.domain.message.MutableResult
import com.kunminx.architecture.domain.request.Requester

class LaunchRequester : Requester(), DefaultLifecycleObserver {
    /** A fresh access token. */
    val initResult = MutableResult<String>()

    /**
     * Sends no arguments of its own.
     */
    fun tokenLogin() = request<String>(true, "/api/v1/user/token/login") { initResult.emit(it) }
}
