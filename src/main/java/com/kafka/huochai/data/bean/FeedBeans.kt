/*
 * Beans for feed videos, search results and watch history. ViewHistoryItemBean and
 * OutsideVideoInfoBean carry the same drama fields, but progress is a Long in one and an Int in
 * the other.
 */
package com.kafka.huochai.data.bean

import java.io.Serializable

class FeedBean(
    var playUrls: List<String> = ArrayList(),
    var unikeyId: String = "",
    var coverImg: String = "",
    var videoName: String = "",
    var description: String = "",
    var isCollect: Boolean = false,
)

/**
 * No fields; it only names a type.
 */
class CacheFeedBean

class SearchResultBean(var shareAddress: String = "")

/** progress in seconds. */
class ViewHistoryItemBean(
    var dramaName: String? = "",
    var playUrl: String = "",
    var ruleUrl: ArrayList<String> = ArrayList(),
    var uniqueKey: String = "",
    var unikeyId: String = "",
    var progress: Long = 0,
    var progressTitle: String = "",
    var coverImg: String = "",
)

/**
 * Serializable, unlike the other beans here, so it can travel in an Intent extra or a Bundle.
 */
class OutsideVideoInfoBean(
    var dramaName: String = "",
    var playUrl: String = "",
    var ruleUrl: ArrayList<String> = ArrayList(),
    var progress: Int = 0,
    var uniqueKey: String = "",
    var unikeyId: String = "",
    var coverImg: String = "",
) : Serializable
