/*
 * Stores per-video like counts and liked flags in the default MMKV under "likeNum_<id>" and
 * "isLike_<id>". An unseen id reads as 0 and false; for example, id 42 uses "likeNum_42".
 */
package com.kafka.huochai.manager

import com.tencent.mmkv.MMKV

/** Likes per video (unikeyId) kept in MMKV. */
object CommonManager {
    fun getLikeNum(unikeyId: Long): Int = MMKV.defaultMMKV().decodeInt("likeNum_$unikeyId", 0)

    fun saveLikeNum(unikeyId: Long, num: Int) {
        MMKV.defaultMMKV().encode("likeNum_$unikeyId", num)
    }

    fun getIsLike(unikeyId: Long): Boolean = MMKV.defaultMMKV().decodeBool("isLike_$unikeyId", false)

    fun saveIsLike(unikeyId: Long, isLike: Boolean) {
        MMKV.defaultMMKV().encode("isLike_$unikeyId", isLike)
    }
}
