/*
 * Runs one HTTP call through DataRepository and turns the raw string reply into T for the caller's
 * onOk. Server errors and unparsable replies both end in onFail.
 */
package com.kafka.huochai.domain.request

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kafka.huochai.data.api.subscribers.HCSubscribe
import com.kafka.huochai.data.exception.ApiException
import com.kafka.huochai.data.repository.DataRepository
import com.kunminx.architecture.domain.message.MutableResult

// Shared plumbing of the requesters: one request, its data parsed to T (String = raw text).
internal val requestGson = Gson()

/** Delivers at once on the main thread (so several answers in a row are all seen), else posts. */
internal fun <T> MutableResult<T>.emit(v: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) setValue(v) else postValue(v)
}

/**
 * A later pair overwrites an earlier one with the same key: argsOf("a" to 1, "a" to 2) sends only
 * a=2.
 */
internal fun argsOf(vararg pairs: Pair<String, Any>): HashMap<String?, Any> =
    HashMap<String?, Any>().apply { pairs.forEach { put(it.first, it.second) } }

internal inline fun <reified T : Any> request(
    post: Boolean,
    path: String,
    args: HashMap<String?, Any> = HashMap(),
    crossinline onFail: (ApiException) -> Unit = {},
    crossinline onOk: (T) -> Unit = {},
) {
    // crossinline is needed because onOk and onFail run inside this anonymous subscriber, where a
    // non-local return cannot happen.
    val sub = object : HCSubscribe<String>() {
        override fun onNext(t: String) {
            val v: T? = try {
                // Because T is reified, the TypeToken below captures the caller's concrete type,
                // such as SearchResultBean.
                if (T::class == String::class) t as T
                else requestGson.fromJson<T>(t, object : TypeToken<T>() {}.type)
            } catch (e: Exception) {
                null
            }
            // A parse that throws or yields null takes the server-error path with code -2 and the
            // raw text, so onOk never receives null.
            if (v == null) onHandledError(ApiException(-2, "bad data: $t")) else onOk(v)
        }

        override fun onHandledError(apiE: ApiException) {
            // HCSubscribe's own handling runs first, then the caller's onFail.
            super.onHandledError(apiE)
            onFail(apiE)
        }
    }
    if (post) DataRepository.getInstance().startPOSTRequest(path, args, sub)
    else DataRepository.getInstance().startGETRequest(path, args, sub)
}
