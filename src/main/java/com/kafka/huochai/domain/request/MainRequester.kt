/*
 * Issues the main page's start-up and account requests, each emitting its answer on a matching
 * public result: upgrade info, tab switches, ad settings, active time, last viewed drama, package
 * list, block check, user info and mine config. Only the active postback has no result.
 */
package com.kafka.huochai.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import com.blankj.utilcode.util.AppUtils
import com.kafka.huochai.data.bean.AppUpgradeBean
import com.kafka.huochai.data.bean.BlackUserBean
import com.kafka.huochai.data.bean.ConfigBean
import com.kafka.huochai.data.bean.TabEnableBean
import com.kafka.huochai.data.bean.UserInfoBean
import com.kafka.huochai.data.bean.ViewHistoryItemBean
import com.kunminx.architecture.domain.message.MutableResult
import com.kunminx.architecture.domain.request.Requester

class MainRequester : Requester(), DefaultLifecycleObserver {
    val appUpgradeResult = MutableResult<AppUpgradeBean>()
    /**
     * Declared String? although getADQueryKey requests a String.
     */
    val adQueryKeyResult = MutableResult<String?>()
    val activeTimeResult = MutableResult<Int>()
    val enableFindDramaResult = MutableResult<TabEnableBean>()
    val enableBookResult = MutableResult<TabEnableBean>()
    val userAdJumpTypeResult = MutableResult<Int>()
    val lastViewSiteResult = MutableResult<ViewHistoryItemBean>()
    val packagesListResult = MutableResult<ArrayList<String>>()
    val blackUserResult = MutableResult<BlackUserBean>()
    /**
     * Fed by both getUserInfo and wechatLogin, so observers cannot tell which call produced a
     * value.
     */
    val userInfoResult = MutableResult<UserInfoBean>()
    val configResult = MutableResult<ConfigBean>()

    /**
     * No success callback is given, so nothing is emitted.
     */
    fun postbackActiveAction() = request<String>(true, "/api/v1/report/active/postback")

    /**
     * Sends the installed version code, read through AppUtils.
     */
    fun checkAppUpgrade() = request<AppUpgradeBean>(false, "/api/v1/app/upgrade",
        argsOf("versionCode" to AppUtils.getAppVersionCode())) { appUpgradeResult.emit(it) }

    /**
     * Both tab checks return a TabEnableBean and feed separate results.
     */
    fun getFindDramaTabEnable() =
        request<TabEnableBean>(false, "/api/v1/app/tab/find-drama") { enableFindDramaResult.emit(it) }

    fun getBookTabShown() = request<TabEnableBean>(false, "/api/v1/app/tab/book") { enableBookResult.emit(it) }

    fun getADJumpType() = request<Int>(false, "/api/v1/user/ad/jump-type") { userAdJumpTypeResult.emit(it) }

    fun getADQueryKey() = request<String>(false, "/api/v1/user/ad/query-key") { adQueryKeyResult.emit(it) }

    fun getUserActiveTime() = request<Int>(false, "/api/v1/user/active/time") { activeTimeResult.emit(it) }

    fun getLastViewSiteInfo() =
        request<ViewHistoryItemBean>(false, "/api/v1/user/view/last") { lastViewSiteResult.emit(it) }

    /**
     * Returns a list of strings; what they are checked against is left to the caller.
     */
    fun requestBlackListPackages() =
        request<ArrayList<String>>(false, "/api/v1/user/black/packages") { packagesListResult.emit(it) }

    /**
     * Reports two device checks, hasBlackApp and hasSimCard, both worked out by the caller.
     */
    fun requestBlackUser(hasBlackApp: Boolean, hasSimCard: Boolean) = request<BlackUserBean>(true,
        "/api/v1/user/black/check", argsOf("hasBlackApp" to hasBlackApp, "hasSimCard" to hasSimCard)
    ) { blackUserResult.emit(it) }

    fun getUserInfo() = request<UserInfoBean>(false, "/api/v1/user/info") { userInfoResult.emit(it) }

    fun getMineConfig() = request<ConfigBean>(false, "/api/v1/app/mine/config") { configResult.emit(it) }

    /**
     * Sends the code it is given and emits the returned user on userInfoResult.
     */
    fun wechatLogin(code: String) = request<UserInfoBean>(true, "/api/v1/user/wechat/login",
        argsOf("code" to code)) { userInfoResult.emit(it) }
}
