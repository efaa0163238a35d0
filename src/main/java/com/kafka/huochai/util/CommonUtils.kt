/*
 * App-wide helpers. Flags and the feed ad config are kept in the default MMKV instance and read on
 * each access, with nothing cached in memory, and the ad config is stored as Gson JSON. A click
 * debounce keeps its last time in this object, shared by all callers.
 */
package com.kafka.huochai.util

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.kafka.huochai.data.bean.AdConfigBean
import com.tencent.mmkv.MMKV

object CommonUtils {
    /**
     * In memory only; it starts at 0 on each process start.
     */
    private var lastClickTime = 0L

    var youngerModeEnable: Boolean
        get() = MMKV.defaultMMKV().decodeBool("youngerMode", false)
        set(value) {
            MMKV.defaultMMKV().encode("youngerMode", value)
        }

    val netEarningSwitch: Boolean
        get() = MMKV.defaultMMKV().decodeBool("netEarningSwitch", false)

    /**
     * Only written here; nothing in this object reads the key.
     */
    fun putBlackUser(blackUser: Boolean) {
        MMKV.defaultMMKV().encode("blackUser", blackUser)
    }

    fun putNetEarningSwitch(open: Boolean) {
        MMKV.defaultMMKV().encode("netEarningSwitch", open)
    }

    fun showTestAdToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    /** True when called again within 500 ms of the previous call. */
    fun isFastClick(): Boolean {
        // The first call is never fast, because lastClickTime starts at 0. Calls at 1000 ms and
        // 1300 ms give 300 < 500, which is fast. The time is stored even for fast calls, so steady
        // taps 300 ms apart keep returning true.
        val now = System.currentTimeMillis()
        val fast = now - lastClickTime < 500
        lastClickTime = now
        return fast
    }

    /** The feed native ad config (slot 52) saved by AdConfigRequester. */
    fun getAdConfigBean(): AdConfigBean {
        val json = MMKV.defaultMMKV().decodeString("feedAdConfig", "")
        // A missing or empty entry gives a default bean.
        if (json.isNullOrEmpty()) return AdConfigBean()
        // Gson returns null for a JSON null, which also falls back to a default bean.
        return Gson().fromJson(json, AdConfigBean::class.java) ?: AdConfigBean()
    }

    fun saveAdConfigBean(bean: AdConfigBean) {
        MMKV.defaultMMKV().encode("feedAdConfig", Gson().toJson(bean))
    }
}
