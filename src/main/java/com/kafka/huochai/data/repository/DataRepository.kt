/*
 * Builds each request from the base URL, path, args and shared headers, runs it on an IO thread
 * and delivers the outcome to an HCSubscribe on the main thread. call() turns transport failures,
 * unparsable bodies and non-200 envelope codes into ApiException.
 */
package com.kafka.huochai.data.repository

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.kafka.huochai.R
import com.kafka.huochai.data.api.subscribers.HCSubscribe
import com.kafka.huochai.data.exception.ApiException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/** GET/POST to the backend; answers are envelopes {code, msg, data}: onNext gets the data JSON text. */
class DataRepository private constructor() {
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build()
    private val gson = Gson()

    companion object {
        private val repository by lazy { DataRepository() }
        private val JSON = MediaType.get("application/json; charset=utf-8")

        // Copied into every request in execute, so a header added later only affects later
        // requests; being a ConcurrentHashMap, it can take HCApplication's token while a request
        // iterates it.
        @JvmField
        val requestHeaders: MutableMap<String, String> = ConcurrentHashMap()

        @JvmStatic
        fun getInstance(): DataRepository = repository
    }

    /**
     * Trailing slashes of base_url are trimmed so that a path starting with "/" joins with exactly
     * one: a base ending "…/" plus "/api/v1/ad/config" gives "…/api/v1/ad/config".
     */
    private fun url(path: String) = Utils.getApp().getString(R.string.base_url).trimEnd('/') + path

    fun startGETRequest(path: String, args: HashMap<String?, Any>, sub: HCSubscribe<String>) {
        // HttpUrl.get throws on a malformed URL here, on the caller's thread, before any
        // subscriber is involved; null keys are skipped and values go out via toString().
        val url = HttpUrl.get(url(path)).newBuilder()
        args.forEach { (k, v) -> if (k != null) url.addQueryParameter(k, v.toString()) }
        execute(Request.Builder().url(url.build()).get(), sub)
    }

    fun startPOSTRequest(path: String, args: HashMap<String?, Any>, sub: HCSubscribe<String>) {
        execute(Request.Builder().url(url(path)).post(RequestBody.create(JSON, gson.toJson(args))), sub)
    }

    private fun execute(builder: Request.Builder, sub: HCSubscribe<String>) {
        requestHeaders.forEach { (k, v) -> builder.header(k, v) }
        val request = builder.build()
        Observable.fromCallable { call(request) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(sub)
    }

    private fun call(request: Request): String {
        val text = try {
            client.newCall(request).execute().use { it.body()?.string() ?: "" }
        } catch (e: Exception) {
            throw ApiException(-1, e.message ?: e.toString())
        }
        val env = try {
            // An empty or null body parses to JSON null, so asJsonObject fails and the error reads
            // "bad response: ".
            JsonParser.parseString(text).asJsonObject
        } catch (e: Exception) {
            throw ApiException(-1, "bad response: $text")
        }
        // A missing or non-primitive code counts as -1; a non-numeric string code throws from
        // asInt, and HCSubscribe wraps that as -1 too.
        val code = env.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: -1
        if (code != 200) {
            if (code == 401) LocalBroadcastManager.getInstance(Utils.getApp())
                .sendBroadcast(Intent("ACTION_TOKEN_INVALID"))
            throw ApiException(code, env.get("msg")?.takeIf { it.isJsonPrimitive }?.asString ?: "")
        }
        // Missing or JSON-null data gives the text "null"; string data comes back without its
        // quotes; numbers, objects and arrays come back as JSON text.
        val data = env.get("data")
        return when {
            data == null || data.isJsonNull -> "null"
            data.isJsonPrimitive && data.asJsonPrimitive.isString -> data.asString
            else -> data.toString()
        }
    }
}
