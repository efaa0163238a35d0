/*
 * Beans for upgrade checks, tab switches, notification extras and view tracking; only
 * packageAddress may be null, and every other field defaults to false, empty or an empty map.
 */
package com.kafka.huochai.data.bean

class AppUpgradeBean(
    var isShowTips: Boolean = false,
    var upgrade: Boolean = false,
    var isMust: Boolean = false,
    var isJumpStore: Boolean = false,
    var title: String = "",
    var content: String = "",
    var packageAddress: String? = null,
)

class TabEnableBean(var isOpen: Boolean = false)

class NotificationDataBean(var extra: Map<String, String> = HashMap())

class ViewParams(var page: String = "", var name: String = "", var tag: String = "")
