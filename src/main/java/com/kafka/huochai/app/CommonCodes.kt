/*
 * Holds app-wide values: a mutable 30 000 ms interval and a broadcast action.
 */
package com.kafka.huochai.app

object CommonCodes {
    //压后台后再回前台展示开屏的间隔（毫秒）
    var BACK_HOME_TIME = 30 * 1000

    //微信支付结果广播
    const val ACTION_PAY_STATUS = "com.kafka.huochai.ACTION_PAY_STATUS"
}
