/*
 * Loads feed pages and sends grass and full-video-click reports. firstPagePending is set when page
 * 1 is asked for and cleared by either answer, so getHomeFeedInfo can skip a second page 1 request
 * while one is in flight.
 */
package com.kafka.huochai.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.kafka.huochai.data.bean.FeedBean
import com.kunminx.architecture.domain.message.MutableResult
import com.kunminx.architecture.domain.request.Requester

class HomeFeedRequester : Requester(), DefaultLifecycleObserver {
    private val newHomeFeedResult = MutableResult<List<FeedBean>>()
    private val reportVideoResult = MutableResult<Long>()

    fun getNewHomeFeedResult(): MutableResult<List<FeedBean>> = newHomeFeedResult

    /** Ids of videos whose grass report came back. */
    fun getReportVideoResult(): MutableResult<Long> = reportVideoResult

    /** True while a page 1 request has not answered yet. */
    private var firstPagePending = false

    /** Page 1 for an empty pager, unless page 1 is already on its way: its answer fills the pager. */
    fun getHomeFeedInfo(pageSize: Int) {
        // For example, calling getHomeFeedInfo(10) twice in a row sends one page 1 request; once
        // it answers, a third call sends another.
        if (!firstPagePending) getNewHomeFeedInfo(1, pageSize)
    }

    fun getNewHomeFeedInfo(pageNumber: Int, pageSize: Int) {
        // Set before sending, so a getHomeFeedInfo call made in the meantime is skipped; this
        // method never checks the flag itself, and pages above 1 leave it alone.
        if (pageNumber == 1) firstPagePending = true
        // Both callbacks clear the flag, so a failed page 1 does not block later ones.
        request<ArrayList<FeedBean>>(false, "/api/v1/drama/feed", argsOf("pageNumber" to pageNumber, "pageSize" to pageSize),
            { firstPagePending = false }) { firstPagePending = false; newHomeFeedResult.emit(it) }
    }

    fun uploadGrassReport(dramaId: Long, videoId: Long, grassVideoType: Int) = request<Long>(true,
        "/api/v1/report/grass", argsOf("dramaId" to dramaId, "videoId" to videoId, "grassVideoType" to grassVideoType)
    ) { reportVideoResult.emit(it) }

    fun uploadClickFullVideoReport(item: VideoItem) = request<String>(true, "/api/v1/report/full-video-click",
        argsOf("dramaId" to item.dramaId, "videoId" to item.videoId, "unikeyId" to item.unikeyId, "videoName" to item.videoName))
}
