/*
 * Runs a GET search for a keyword and pushes each parsed result into searchResult. Failed or
 * unparsable searches emit nothing, so observers only ever see successes.
 */
package com.kafka.huochai.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import com.kafka.huochai.data.bean.SearchResultBean
import com.kunminx.architecture.domain.message.MutableResult
import com.kunminx.architecture.domain.request.Requester

class SearchRequester : Requester(), DefaultLifecycleObserver {
    val searchResult = MutableResult<SearchResultBean>()

    /** keyword "adr=<link>" resolves a shared link; otherwise a drama name. */
    fun search(keyword: String) = request<SearchResultBean>(false, "/api/v1/search/share",
        argsOf("keyword" to keyword)) { searchResult.emit(it) }
}
