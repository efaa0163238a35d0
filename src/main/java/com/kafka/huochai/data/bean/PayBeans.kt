/*
 * Beans for the VIP pay screen and the prepay answer. Prices are Strings, so they are shown as
 * sent and never computed with; isCheck marks the preselected product or pay type.
 */
package com.kafka.huochai.data.bean

class FastPlayVipProductInfo(
    var payTitle: String = "",
    var description: String = "",
    var productList: List<VipProductInfo> = ArrayList(),
    var payTypeList: List<PayTypeBean> = ArrayList(),
)

class VipProductInfo(
    var id: Int = 0,
    var isCheck: Boolean = false,
    var productionDesc: String = "",
    var sharePrice: String = "",
    var realPrice: String = "",
    var name: String = "",
)

class PayTypeBean(var payCode: String = "", var payTitle: String = "", var isCheck: Boolean = false)

/**
 * Every field is a String, timestamp included.
 */
class PrePayInfoBean(
    var orderNo: String = "",
    var partnerId: String = "",
    var prepayId: String = "",
    var packageValue: String = "",
    var nonceStr: String = "",
    var timestamp: String = "",
    var sign: String = "",
)
