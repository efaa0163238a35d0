/*
 * Plain beans for ad answers: slot config, reward slot ids and self-rendered ad content. Every
 * property has a default, so Kotlin gives each class a no-arg constructor and unset fields keep
 * those values.
 */
package com.kafka.huochai.data.bean

/**
 * adId is a String here but an Int in AdConfigBean.
 */
class AdInfoBean(var adId: String = "", var slot: Int = 0)

/** One ad slot's config; time in seconds; feed* apply to the feed native slot (52). */
data class AdConfigBean(
    var adId: Int = 0,
    var time: Int = 0,
    var pyroLinkId: String = "",
    var groMoreId: String = "",
    var pyroLinkSwitch: Boolean = true,
    var groMoreSwitch: Boolean = true,
    var feedFreezeTime: Int = 0,
    var feedAdload: Int = 0,
    var feedAdBeginning: Int = 0,
)

class AdSlotConfigBean(var awardId: Int = 0, var pyroLinkId: String = "", var groMoreId: String = "")

class SelfAdInfo(
    var materialType: Int = 0,
    var redirectCode: String = "",
    var coverImg: String = "",
    var keyWord: String = "",
)
