/*
 * Sends two mission calls through the shared request helper. One is a POST report of coin and
 * openType whose text reply is dropped. The other is a GET whose parsed mission goes to
 * MissionViewVideoManager.updateMission.
 */
package com.kafka.huochai.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import com.kafka.huochai.data.bean.ViewVideoMissionBean
import com.kafka.huochai.manager.MissionViewVideoManager
import com.kunminx.architecture.domain.request.Requester

class MissionRequester : Requester(), DefaultLifecycleObserver {
    /** openType 0 = red packet view started, 1 = otherwise. */
    fun viewEpisodePacketOpenReport(coin: Int, openType: Int) = request<String>(true,
        "/api/v1/report/red-packet", argsOf("coin" to coin, "openType" to openType))

    fun getViewEpisodeMissionInfo() = request<ViewVideoMissionBean>(false, "/api/v1/mission/view-video") {
        MissionViewVideoManager.updateMission(it)
    }
}
