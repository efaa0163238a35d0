/*
 * Runs a chain of application-scoped requests that ends in ad info, then tells registered
 * listeners to open the ad. requestSelfAdInfo stamps the time and asks for a package list. The
 * package observer checks the device against that list and its SIM state, then requests a
 * black-user verdict. That observer stores the verdict flags and requests the ad info. init
 * attaches the observers with observeForever, and destroy detaches them and drops the stored ad
 * and listeners.
 */
package com.kafka.huochai.manager

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ActivityUtils
import com.kafka.huochai.data.bean.BlackUserBean
import com.kafka.huochai.data.bean.SelfAdInfo
import com.kafka.huochai.domain.request.MainRequester
import com.kafka.huochai.domain.request.SelfAdRequester
import com.kafka.huochai.util.CommonUtils
import com.kafka.huochai.util.SimPackageUtils
import com.kunminx.architecture.ui.scope.ViewModelScope

/**
 * 获客广告请求
 *
 * 请求流程 mainRequester.requestBlackListPackages() ——> mainRequester.requestBlackUser() ——> selfAdRequester.getSelfAdInfo()
 */
object GetUserByMoneyManager {
    /**
     * Set only when ad info arrives within the time window, and reset to null by destroy.
     */
    var selfAdInfo: SelfAdInfo? = null
        private set

    private val listeners: ArrayList<IOnGetUserByMoneyListener> = ArrayList()

    /**
     * 自建广告素材类型
     */
    var materialType = 0

    private val selfAdRequester: SelfAdRequester =
        ViewModelScope().getApplicationScopeViewModel(SelfAdRequester::class.java)

    private val mainRequester: MainRequester =
        ViewModelScope().getApplicationScopeViewModel(MainRequester::class.java)


    /**
     * Time of the last requestSelfAdInfo call in milliseconds; it is 0 until the first call.
     */
    private var lastRequestTime = 0L

    /**
     * Ad info counts as in time at most 5000 ms after the request. Requested at 1000 and received
     * at 6000, it notifies listeners; received at 6001, it calls destroy instead.
     */
    private val selfAdInfoObserver = Observer<SelfAdInfo> {
        //请求后5秒内返回，通知进入广告页面
        if (System.currentTimeMillis() - lastRequestTime <= 5000L){
            selfAdInfo = it
            materialType = it.materialType
            // A copy: MainActivity's onIntoAd removes itself and destroy() clears the list.
            listeners.toList().forEach { listener ->
                listener.onIntoAd()
            }
        }else{
            // destroy also removes this observer and the other two. init does not run again, so
            // later requests no longer reach them.
            destroy()
        }
    }

    /**
     * Both checks use the current top activity as their context, and both results go into one
     * requestBlackUser call.
     */
    private val packagesListObserver = Observer<ArrayList<String>> {
            blackList ->
        mainRequester.requestBlackUser(
            hasBlackApp = SimPackageUtils.hasPackage(ActivityUtils.getTopActivity(),blackList),
            hasSimCard = SimPackageUtils.hasSimCard(ActivityUtils.getTopActivity())
        )

    }

    /**
     * Both flags are saved before ad info is requested, so they stay stored even if that later
     * step fails or arrives late.
     */
    private val blackUserObserver = Observer<BlackUserBean> {
            blackUserBean ->
        CommonUtils.putBlackUser(blackUserBean.blackUser)
        CommonUtils.putNetEarningSwitch(blackUserBean.netEarningSwitch)
        selfAdRequester.getSelfAdInfo()
    }

    init {
        selfAdRequester.selfAdInfoResult.observeForever(selfAdInfoObserver)
        mainRequester.packagesListResult.observeForever(packagesListObserver)
        mainRequester.blackUserResult.observeForever(blackUserObserver)
    }

    fun addListener(listener: IOnGetUserByMoneyListener) {
        // Adding the same listener twice keeps one entry, so onIntoAd fires once per listener.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: IOnGetUserByMoneyListener) {
        listeners.remove(listener)
    }

    interface IOnGetUserByMoneyListener {

        fun onIntoAd()

    }


    /**
     * 获取获客服务器的广告详情
     */
    fun requestSelfAdInfo() {
        // The time is stamped before the first request, so the 5-second window spans all three
        // steps of the chain.
        lastRequestTime = System.currentTimeMillis()
        mainRequester.requestBlackListPackages()
    }

    fun destroy() {
        selfAdInfo = null
        listeners.clear()
        selfAdRequester.selfAdInfoResult.removeObserver(selfAdInfoObserver)
        mainRequester.packagesListResult.removeObserver(packagesListObserver)
        mainRequester.blackUserResult.removeObserver(blackUserObserver)
    }

}
