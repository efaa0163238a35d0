/*
 * Base observer for DataRepository calls: onSubscribe, onNext and onComplete do nothing until
 * overridden, and every error reaches onHandledError as an ApiException, with any other Throwable
 * wrapped as code -1 with its message or, if it has none, its toString().
 */
package com.kafka.huochai.data.api.subscribers

import com.bytedance.volc.vod.scenekit.utils.LogUtil
import com.kafka.huochai.data.exception.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class HCSubscribe<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {}

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        onHandledError(e as? ApiException ?: ApiException(-1, e.message ?: e.toString()))
    }

    open fun onHandledError(apiE: ApiException) {
        LogUtil.d("HCSubscribe", "request failed: ${apiE.errorCode} ${apiE.errBody}")
    }
}
