/*
 * Mission beans; MissionOpenBoxBean is a data class, so equality compares remainTime.
 */
package com.kafka.huochai.data.bean

data class MissionOpenBoxBean(val remainTime: Int = 0)

class ViewVideoMissionBean(
    var missionId: Int = 0,
    var title: String = "",
    var targetSeconds: Int = 0,
    var reward: Int = 0,
)
