/*
 * Fetches script text by type from one endpoint, each type feeding its own result, and fetches the
 * script version separately.
 */
package com.kafka.huochai.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import com.kunminx.architecture.domain.message.MutableResult
import com.kunminx.architecture.domain.request.Requester

class JsCodeRequester : Requester(), DefaultLifecycleObserver {
    /**
     * Each result receives only the answer for its own type.
     */
    val searchResultCodeResult = MutableResult<String>()
    val selfVideoPageCodeResult = MutableResult<String>()
    val findBookInfoCodeResult = MutableResult<String>()
    val jsCodeVersionResult = MutableResult<String>()
    val findEpisodeNumCodeResult = MutableResult<String>()
    val searchBaiduResultCode = MutableResult<String>()

    /**
     * Shared by the type getters: it always sends type, adds version only when one is given
     * (getSelfVideoPlayPageCode), and emits what request hands back.
     */
    private fun code(type: String, result: MutableResult<String>, version: String? = null) {
        val args = argsOf("type" to type)
        if (version != null) args["version"] = version
        request<String>(false, "/api/v1/js/code", args) { result.emit(it) }
    }

    fun getJsHandleSearchResultCode() = code("searchResult", searchResultCodeResult)

    fun getSelfVideoPlayPageCode(version: String) = code("selfVideoPage", selfVideoPageCodeResult, version)

    fun getJsFindBookInfoCode() = code("findBookInfo", findBookInfoCodeResult)

    fun getFindEpisodeNumJsCode() = code("findEpisodeNum", findEpisodeNumCodeResult)

    fun getSearchBaiduCode() = code("searchBaidu", searchBaiduResultCode)

    /**
     * Sends no arguments, unlike the typed getters.
     */
    fun getJsCodeVersion() = request<String>(false, "/api/v1/js/version") { jsCodeVersionResult.emit(it) }
}
