/*
 * Wraps three payment calls: loading the VIP product info, creating a prepay order, and querying
 * whether an order was paid. Each outcome is republished through MutableResult fields. Each method
 * passes a path and an argument map to DataRepository. Its HCSubscribe callback parses the string
 * body with Gson and posts the result. Errors arrive as ApiException in onHandledError and go to a
 * failure result, except in the status check, which posts false. Stopping the observed lifecycle
 * disposes the stored subscription.
 */
package com.kafka.huochai.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.kafka.huochai.app.HCApplication
import com.kafka.huochai.data.api.subscribers.HCSubscribe
import com.kafka.huochai.data.bean.FastPlayVipProductInfo
import com.kafka.huochai.data.bean.PrePayInfoBean
import com.kafka.huochai.data.exception.ApiException
import com.kafka.huochai.data.repository.DataRepository
import com.kunminx.architecture.domain.message.MutableResult
import com.kunminx.architecture.domain.request.Requester

import io.reactivex.disposables.Disposable

class VipInfoRequester : Requester(), DefaultLifecycleObserver {
    val fastPlayVipResult = MutableResult<FastPlayVipProductInfo>()
    val fastPlayVipFailedResult = MutableResult<ApiException>()
    val prePayResult = MutableResult<PrePayInfoBean>()
    val prePayFailedResult = MutableResult<ApiException>()
    val payStatusResult = MutableResult<Boolean>()
    /**
     * All three requests share this field, and each onSubscribe overwrites it, so when calls
     * overlap onStop disposes only the subscription that subscribed last.
     */
    private var disposable: Disposable? = null


    /**
     * This runs only if the instance is added to a Lifecycle as an observer; then stopping the
     * owner cancels the stored request.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        disposable?.dispose()
    }

    /**
     * 获取快播会员商品信息
     */
    fun getFastPlayVipInfo() {
        // The map stays empty, so this GET sends no query arguments.
        val args = HashMap<String?, Any>()
        DataRepository.getInstance().startGETRequest("/api/v1/drama/order/app/pay/info", args, object :
            HCSubscribe<String>() {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }
            override fun onNext(t: String) {
                // The raw body string is turned into the bean through a TypeToken, then posted to
                // observers of fastPlayVipResult.
                val bean = GsonUtils.fromJson<FastPlayVipProductInfo>(t,
                    object : TypeToken<FastPlayVipProductInfo>() {}.type)
                fastPlayVipResult.postValue(bean)
            }
            override fun onHandledError(apiE: ApiException) {
                super.onHandledError(apiE)
                fastPlayVipFailedResult.postValue(apiE)
            }
        })
    }

    /**
     * 支付
     */
    fun prePay(productId: Int, payType: String, sharablePrice:Boolean = false,currentRole:String = "") {
        // sharablePrice and currentRole default to false and an empty string, and both are sent on
        // every call together with the app id from HCApplication.
        val args = HashMap<String?, Any>()
        args["productId"] = productId//商品ID
        args["payType"] = payType//支付方式
        args["sharablePrice"] = sharablePrice
        args["currentRole"] = currentRole
        args["appId"] = HCApplication.WX_APP_ID
        DataRepository.getInstance().startPOSTRequest("/api/v2/drama/order/app/pay", args, object : HCSubscribe<String>() {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }
            override fun onNext(t: String) {
                val bean = GsonUtils.fromJson<PrePayInfoBean>(t,
                    object : TypeToken<PrePayInfoBean>() {}.type)
                prePayResult.postValue(bean)
            }
            override fun onHandledError(apiE: ApiException) {
                prePayFailedResult.postValue(apiE)
            }
        })
    }

    /**
     * 查询支付结果
     */
    fun checkPayStatus(orderNo:String) {
        val args = HashMap<String?, Any>()
        args["orderNo"] = orderNo
        DataRepository.getInstance().startGETRequest("/api/v1/drama/order/app/pay/query", args, object :
            HCSubscribe<String>() {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }
            override fun onNext(t: String) {
                // The body is parsed as a generic map rather than a bean, and only the
                // isPaySuccess key is read.
                val map = GsonUtils.fromJson<HashMap<String, Any>>(t,
                    object : TypeToken<HashMap<String, Any>>() {}.type)
                // A missing or null isPaySuccess counts as unpaid: a body of {"isPaySuccess":true}
                // posts true, while {} posts false.
                val isPaySuccess = if (map["isPaySuccess"] != null){
                    map["isPaySuccess"] as Boolean
                }else{
                    false
                }
                payStatusResult.postValue(isPaySuccess)
            }
            override fun onHandledError(apiE: ApiException) {
                super.onHandledError(apiE)
                // A failed query is posted as false on the same result, so observers cannot tell
                // an error from an unpaid order.
                payStatusResult.postValue(false)
            }
        })
    }
}
