/*
 * Beans for the user, the mine page config and the block check. vipInfo defaults to a VipInfo with
 * lastTime 0, so a freshly built UserInfoBean reads as having no VIP.
 */
package com.kafka.huochai.data.bean

class UserInfoBean(
    var isLogin: Boolean = false,
    var uid: String = "",
    var nickName: String = "",
    var avatar: String = "",
    var vipInfo: VipInfo = VipInfo(),
)

/** lastTime: vip end in epoch ms, 0 = none. */
class VipInfo(var lastTime: Long = 0)

class ConfigBean(
    var showJoinGroup: Boolean = false,
    var showFeedback: Boolean = false,
    var showShare: Boolean = false,
    var showCloud: Boolean = false,
    var feedbackNum: Int = 0,
)

class BlackUserBean(var blackUser: Boolean = false, var netEarningSwitch: Boolean = false)
