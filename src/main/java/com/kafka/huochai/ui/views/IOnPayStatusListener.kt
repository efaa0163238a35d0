/*
 * Callbacks a pay popup sends to its host: payment cancelled, WeChat binding needed, payment
 * succeeded.
 */
package com.kafka.huochai.ui.views

interface IOnPayStatusListener {
    fun onPayCancel()
    fun onNeedBindWechat()
    fun onPaySuccess()
}
