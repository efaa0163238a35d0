/*
 * Shows a bottom sheet that loads VIP products and payment types, creates a prepay order for the
 * chosen pair, hands it to the WeChat SDK and, when the host activity resumes, queries the order
 * status before telling the caller's listener about success, cancellation or a need to bind
 * WeChat. The VipInfoRequester is taken from the activity's ViewModelProvider in onCreate and its
 * five results are observed there, so doAfterShow, the resume checks and startPay all depend on
 * onCreate having run. State moves through selectedProductId, selectedPayCode, orderNo and
 * isAwaitingPay: the list callbacks set the selection, startPay reads it, onPrePaySuccess sets
 * orderNo and the awaiting flag, and onPayStatusResult clears it. A main-looper handler hides the
 * loading overlay after a timeout if no result arrives first.
 */
package com.kafka.huochai.ui.views

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.volc.vod.scenekit.utils.LogUtil
import com.kafka.huochai.R
import com.kafka.huochai.app.CommonCodes
import com.kafka.huochai.app.HCApplication
import com.kafka.huochai.data.bean.FastPlayVipProductInfo
import com.kafka.huochai.data.bean.PayTypeBean
import com.kafka.huochai.data.bean.PrePayInfoBean
import com.kafka.huochai.data.bean.VipProductInfo
import com.kafka.huochai.data.exception.ApiException
import com.kafka.huochai.domain.request.VipInfoRequester
import com.kafka.huochai.ui.pages.activity.BaseActivity
import com.kafka.huochai.ui.pages.activity.MainActivity
import com.kafka.huochai.ui.pages.activity.OutsideVideoWebActivity
import com.kafka.huochai.ui.pages.activity.VipShareOpenActivity
import com.kafka.huochai.ui.views.adapter.PayTypeListAdapter
import com.kafka.huochai.ui.views.adapter.VipProductListAdapter
import com.kafka.huochai.util.UMCollection
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.mm.opensdk.modelpay.PayReq
import net.csdn.roundview.RoundLinearLayout

/**
 * The listener receives onPaySuccess, onPayCancel and onNeedBindWechat; context must be a
 * BaseActivity, since onCreate, onClick, startPay and beforeDismiss all cast it.
 */
class PayPopup(context: Context, listener: IOnPayStatusListener) : BottomPopupView(context),
    View.OnClickListener {

    private var payStatusListener: IOnPayStatusListener? = listener

    private val tag: String = "PayPopup"
    private var pendingFlag = 0

    /**
     * True from the moment the PayReq is sent until the first status result arrives; the resume
     * checks only query the order while it is set, so an ordinary resume with no payment in flight
     * does nothing.
     */
    private var isAwaitingPay: Boolean = false

    @Volatile
    private var payStatusReceived = false

    private val tvPayTitle: TextView by lazy { findViewById(R.id.tvPayTitle) }
    private val tvPayContent: TextView by lazy { findViewById(R.id.tvPayContent) }
    private val recyclerPayItem: RecyclerView by lazy { findViewById(R.id.recyclerPayItem) }
    private val recyclerPayType: RecyclerView by lazy { findViewById(R.id.recyclerPayType) }
    private val tvPayItemDesc: TextView by lazy { findViewById(R.id.tvPayItemDesc) }
    private val btnConfirm: TextView by lazy { findViewById(R.id.btnConfirm) }
    private val tvPaySharePrice: TextView by lazy { findViewById(R.id.tvPaySharePrice) }
    private val tvPayPrice: TextView by lazy { findViewById(R.id.tvPayPrice) }
    private val llPayShare: RoundLinearLayout by lazy { findViewById(R.id.llPayShare) }
    private val llPayShareLeft: LinearLayout by lazy { findViewById(R.id.llPayShareLeft) }
    private val llPayShareRight: LinearLayout by lazy { findViewById(R.id.llPayShareRight) }
    private val cbPrivacy: CheckBox by lazy { findViewById(R.id.cbPrivacy) }
    private val tvPrivacy: TextView by lazy { findViewById(R.id.tvPrivacy) }
    private val llLoading: RoundLinearLayout by lazy { findViewById(R.id.llLoading) }
    private val tvLoading: TextView by lazy { findViewById(R.id.tvLoading) }
    private val ivClose: ImageView by lazy { findViewById(R.id.ivClose) }

    /**
     * Message id for the delayed hide of llLoading; loadingTimeoutMillis is the longest the
     * overlay stays up unless a result hides it sooner.
     */
    private val hideLoadingWhat = 1000
    private val loadingTimeoutMillis: Long = 6000

    private lateinit var mBroadcastReceiver: BroadcastReceiver
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    private lateinit var productListAdapter: VipProductListAdapter
    private lateinit var payTypeListAdapter: PayTypeListAdapter
    private lateinit var payInfo: FastPlayVipProductInfo
    //选中商品信息
    private var selectedProductId: Int = -1
    //选中支付方式
    private var selectedPayCode: String = ""
    private var selectedPayTitle: String = ""
    private var selectedSharePrice: String = ""
    private var orderNo: String = ""
    /**
     * Counts failed status queries for the current order; with maxPayStatusRetries at 2 the order
     * is queried at most twice before the failure toast, after which the count goes back to 0.
     */
    private var payStatusRetryCount: Int = 0
    private var maxPayStatusRetries: Int = 2

    private lateinit var vipRequester: VipInfoRequester

    override fun getImplLayoutId(): Int {
        return R.layout.popup_pay
    }

    /**
     * Clears the listener, stops the requester, drops a pending loading timeout and unregisters
     * the receiver and the lifecycle callback, so nothing reaches the caller or the views after
     * dismissal.
     */
    override fun beforeDismiss() {
        super.beforeDismiss()
        try {
            payStatusListener = null
            if(this::vipRequester.isInitialized) {
                try {
                    vipRequester.onStop(context as BaseActivity)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            selfHandler.removeMessages(hideLoadingWhat)
            unregisterPayReceiver()
            lifecycleCallbacks?.let { (context as BaseActivity).unregisterActivityLifecycleCallbacks(it) }
        }
        catch(e: Exception)
        {
            e.printStackTrace()
        }
    }

    override fun beforeShow() {
        super.beforeShow()

    }

    override fun doAfterShow() {
        super.doAfterShow()

        // The answer arrives in onFastPlayVipInfo or onFastPlayVipFailed, and the failure path
        // simply dismisses the popup.
        tvLoading.text = "正在查询会员内容..."
        showLoading()
        vipRequester.getFastPlayVipInfo()
    }

    override fun onCreate() {
        super.onCreate()
        val activity = context as BaseActivity

        registerPayReceiver(activity)

        // Activity.registerActivityLifecycleCallbacks exists only from API 29, so older devices
        // depend on the host calling onResume below instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // The callback is kept in lifecycleCallbacks so beforeDismiss can unregister it; it
            // only reports resumes of this activity, such as the user coming back from the payment
            // app.
            activity.registerActivityLifecycleCallbacks(object :
                Application.ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) {
                    LogUtil.d(tag, "registerActivityLifecycleCallbacks onresume")

                    //如果页面显示并且是微信支付返回，则查询一次订单结果
                    if (isShow() && isAwaitingPay) {
                        tvLoading.text = "正在查询支付状态..."
                        vipRequester.checkPayStatus(orderNo)
                    }
                }
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            }.also { lifecycleCallbacks = it })
        }

        // Scoped to the activity, so every popup opened from the same activity gets the same
        // requester instance.
        vipRequester = ViewModelProvider(activity).get(VipInfoRequester::class.java)
        // All results are observed with the popup as lifecycle owner, so they stop delivering
        // once the popup's lifecycle ends. (The requester is shared by the activity: observers
        // tied to the activity stayed on every popup ever opened, and each one sent a PayReq.)
        vipRequester.fastPlayVipResult.observe(this, this::onFastPlayVipInfo)
        vipRequester.fastPlayVipFailedResult.observe(this, this::onFastPlayVipFailed)
        vipRequester.prePayResult.observe(this, this::onPrePaySuccess)
        vipRequester.prePayFailedResult.observe(this, this::onPrePayFailed)
        vipRequester.payStatusResult.observe(this, this::onPayStatusResult)

        // The item callbacks pass index, item and position; both handlers use only position to
        // index the payInfo lists.
        productListAdapter = VipProductListAdapter(context)
        productListAdapter.setOnItemClickListener { index, productionInfo, position ->
            onProductSelected(index, productionInfo, position)
        }
        recyclerPayItem.adapter = productListAdapter

        payTypeListAdapter = PayTypeListAdapter(context)
        payTypeListAdapter.setOnItemClickListener { index, payType, position ->
            onPayTypeSelected(index, payType, position)
        }
        recyclerPayType.adapter = payTypeListAdapter

        // A click on any of these five views blocks clicks on all of them for 500 ms, and accepted
        // clicks go to onClick; llLoading has no branch there, so taps on the overlay are consumed
        // without effect.
        ClickUtils.applyGlobalDebouncing(arrayOf(btnConfirm, llLoading, ivClose, llPayShareLeft, llPayShareRight), 500, this)

        val contentStr = "开通前请阅读《会员协议》"
        val privacySpanning = SpannableString(contentStr)
        // Offsets 6 to 12 cover 《会员协议》 with both brackets in the 12-character string, so only that
        // part is clickable through PayPrivacySpan.
        privacySpanning.setSpan(
            PayPrivacySpan(activity),
            6,
            12,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvPrivacy.text = privacySpanning
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        //去除标签的点击背景，若直接在tv设置属性会导致部分文字无背景色，导致系统默认的点击效果又出现
        tvPrivacy.highlightColor = Color.TRANSPARENT
    }

    override fun onClick(v: View?) {
        v?.let {
            when(v) {
                // Visible only when the selected product has no share price; this path does not
                // check the agreement box.
                btnConfirm -> {
                    startPay()
                }
                ivClose -> {
                    // Within this class only the close icon reports onPayCancel.
                    payStatusListener?.onPayCancel()
                    dismiss()
                }
                // Share flow: hands the current product id, pay code and share price to
                // VipShareOpenActivity and closes the popup, but only after the agreement box is
                // ticked.
                llPayShareLeft -> {
                    if(cbPrivacy.isChecked) {
                        val activity = context as BaseActivity
                        if (activity is OutsideVideoWebActivity) {
                            UMCollection.userMainAction("转码页点击会员分摊按钮")
                        } else if (activity is MainActivity) {
                            UMCollection.userMainAction("我的TAB点击会员分摊按钮")
                        }
                        VipShareOpenActivity.startActivity(
                            activity,
                            selectedProductId,
                            selectedPayCode,
                            selectedSharePrice
                        )
                        this.dismiss()
                    }
                    else {
                        ToastUtils.showShort("请先阅读 会员协议")
                    }
                }
                llPayShareRight -> {
                    if(cbPrivacy.isChecked) {
                        startPay()
                    }
                    else {
                        ToastUtils.showShort("请先阅读 会员协议")
                    }
                }
            }
        }
    }

    //超时后隐藏Loading框
    private val selfHandler: Handler = object  : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(msg.what == hideLoadingWhat) {
                try {
                    llLoading.visibility = GONE
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun onFastPlayVipInfo(info: FastPlayVipProductInfo) {
        // Replaces any earlier payInfo; both selection handlers later mutate this object's lists
        // in place.
        payInfo = info

        tvPayTitle.text = payInfo.payTitle
        tvPayContent.text = payInfo.description

        productListAdapter.submitList(payInfo.productList)

        // The first product and first pay type are preselected; with an empty product list
        // selectedProductId stays -1 and the button visibility keeps its layout state.
        if(payInfo.productList.isNotEmpty()) {
            payInfo.productList[0].isCheck = true
            tvPayItemDesc.text = payInfo.productList[0].productionDesc
            tvPayPrice.text = payInfo.productList[0].realPrice
            tvPaySharePrice.text = payInfo.productList[0].sharePrice
            selectedProductId = payInfo.productList[0].id
            selectedSharePrice = payInfo.productList[0].sharePrice
            //判断是否有分享金，有则显示分享按钮，无则显示原有支付
            if(payInfo.productList[0].sharePrice.isNotEmpty()) {
                btnConfirm.visibility = GONE
                llPayShare.visibility = VISIBLE
            } else {
                btnConfirm.visibility = VISIBLE
                llPayShare.visibility = GONE
            }
        }

        if(payInfo.payTypeList.size > 0) {
            selectedPayCode = payInfo.payTypeList[0].payCode
            selectedPayTitle = payInfo.payTypeList[0].payTitle
            payInfo.payTypeList[0].isCheck = true
        }

        // Submitted after isCheck is set, so the first pay type renders as checked.
        payTypeListAdapter.submitList(payInfo.payTypeList)
        llLoading.visibility = GONE
    }

    private fun onFastPlayVipFailed(e: ApiException) {
        dismiss()
    }

    /**
     * Fills the WeChat SDK PayReq from the server's prepay bean; appId comes from the application
     * and every other field from the bean.
     */
    private fun onPrePaySuccess(bean: PrePayInfoBean) {
        tvLoading.text = "跳转支付中..."
        orderNo = bean.orderNo

        val req = PayReq()
        req.appId = HCApplication.WX_APP_ID
        req.partnerId = bean.partnerId
        req.prepayId = bean.prepayId
        req.packageValue = bean.packageValue
        req.nonceStr = bean.nonceStr
        req.timeStamp = bean.timestamp
        req.sign = bean.sign
        // Set before sendReq, so the resume when the user returns from WeChat triggers
        // checkPayStatus(orderNo).
        isAwaitingPay = true
        payStatusReceived = false
        HCApplication.instance.wechatApi.sendReq(req)
    }

    private fun onPrePayFailed(e: ApiException) {
        llLoading.visibility = GONE
        // Code 2001 sends the caller to onNeedBindWechat and closes the popup; any other code
        // shows errBody as a toast and leaves the popup open for another try.
        if(e.errorCode == 2001) {
            payStatusListener?.onNeedBindWechat()
            dismiss()
        } else {
            ToastUtils.showShort(e.errBody)
        }
    }

    private fun onPayStatusResult(queryStatusSuccess: Boolean) {
        // Cleared first, so later resumes do not start their own queries while the retry below is
        // pending.
        isAwaitingPay = false
        if (!queryStatusSuccess) {
            // Example: the first failed query makes the count 1, below 2, so another query runs 1
            // s later; if that fails too the count reaches 2, the failure toast follows after 400
            // ms and the count resets to 0.
            payStatusRetryCount++
            if (payStatusRetryCount < maxPayStatusRetries) {
                ThreadUtils.runOnUiThreadDelayed({ requestPayStatusCheck() }, 1000)
            } else {
                ThreadUtils.runOnUiThreadDelayed({ showPayFailed() }, 400)
                payStatusRetryCount = 0
                llLoading.visibility = GONE
            }
        }
        else {
            llLoading.visibility = GONE
            payStatusListener?.onPaySuccess()
            dismiss()
        }
    }
    /**
     * Reuses the orderNo kept from the last successful prepay.
     */
    private fun requestPayStatusCheck() {
        vipRequester.checkPayStatus(orderNo)
    }

    private fun showPayFailed()
    {
        ToastUtils.showShort("支付失败")
    }

    private fun onProductSelected(index: Int, productionInfo: VipProductInfo?, position: Int) {
        // Finds the first checked item; if none is checked nothing is toggled, but the labels
        // below still follow position.
        var preCheck = -1
        for (itemIndex in payInfo.productList.indices) {
            if(payInfo.productList[itemIndex].isCheck) {
                preCheck = itemIndex
                //跳出循环
                break
            }
        }
        if(preCheck != -1 && preCheck != position) {
            payInfo.productList[preCheck].isCheck = false
            payInfo.productList[position].isCheck = true

            // The items are changed in place, so a copied list is submitted and
            // notifyDataSetChanged rebinds every row with the new check states.
            val newList = mutableListOf<VipProductInfo>()
            newList.addAll(payInfo.productList)
            selectedProductId = payInfo.productList[position].id
            selectedSharePrice = payInfo.productList[position].sharePrice
            productListAdapter.submitList(newList)
            productListAdapter.notifyDataSetChanged()
        }
        tvPayItemDesc.text = payInfo.productList[position].productionDesc
        tvPayPrice.text = payInfo.productList[position].realPrice
        //显示分享金
        tvPaySharePrice.text = payInfo.productList[position].sharePrice
        //判断是否有分享金，有则显示分享按钮，无则显示原有支付
        if(payInfo.productList[position].sharePrice.isNotEmpty()) {
            btnConfirm.visibility = GONE
            llPayShare.visibility = VISIBLE
        }else {
            btnConfirm.visibility = VISIBLE
            llPayShare.visibility = GONE
        }
    }

    /**
     * Applies the same single-selection swap as onProductSelected to pay types; it expects one pay
     * type to be checked already, which onFastPlayVipInfo sets up when the list is non-empty.
     */
    private fun onPayTypeSelected(index: Int, payType: PayTypeBean?, position: Int) {
        var preCheck = -1
        for (itemIndex in payInfo.payTypeList.indices) {
            if(payInfo.payTypeList[itemIndex].isCheck) {
                preCheck = itemIndex
                //跳出循环
                break
            }
        }
        if(preCheck != position) {
            payInfo.payTypeList[preCheck].isCheck = false
            payInfo.payTypeList[position].isCheck = true

            val newList = mutableListOf<PayTypeBean>()
            newList.addAll(payInfo.payTypeList)
            selectedPayCode = payInfo.payTypeList[position].payCode
            selectedPayTitle = payInfo.payTypeList[position].payTitle
            payTypeListAdapter.submitList(newList)
            payTypeListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The isInitialized guard keeps a second onCreate from registering a second receiver.
     */
    private fun registerPayReceiver(activity: Activity) {
        if(this::mBroadcastReceiver.isInitialized) {
            return
        }
        mBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LogUtil.d(tag, "popup broadcast onReceive")
                // Intents without an action are ignored; the status code defaults to 1 when the
                // extra is absent and is only logged.
                val action = intent.action ?: return
                if (action == CommonCodes.ACTION_PAY_STATUS) {
                    val code = intent.getIntExtra("PAY_STATUS_CODE", 1)
                    LogUtil.d(tag, "支付返回code:$code")
                    payStatusReceived = true
                }
            }
        }
        val intentFilter = IntentFilter().apply {
            addAction(CommonCodes.ACTION_PAY_STATUS)
        }
        //只接收本应用内的广播
        activity.registerReceiver(
            mBroadcastReceiver,
            intentFilter,
            Context.RECEIVER_NOT_EXPORTED
        )

    }

    private fun unregisterPayReceiver() {
        if(!this::mBroadcastReceiver.isInitialized) {
            return
        }
        // Unregisters through context, which is the same activity the receiver was registered on
        // in onCreate.
        context.unregisterReceiver(mBroadcastReceiver)
    }

    /**
     * For API levels below 29 the host must call this from its own onResume; on newer devices it
     * does nothing because the lifecycle callback runs the same check.
     */
    fun onResume() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            LogUtil.d(tag, "activity onresume")

            //如果页面显示并且是微信支付返回，则查询一次订单结果
            if (isShow() && isAwaitingPay) {
                tvLoading.text = "正在查询支付状态..."
                vipRequester.checkPayStatus(orderNo)
            }
        }
    }

    fun startPay() {
        // Titles containing 微信 need the WeChat app installed, titles containing 支付宝 are refused,
        // and any other title goes straight to prePay.
        if(selectedPayTitle.contains("微信")) {
            if(!HCApplication.instance.wechatApi.isWXAppInstalled) {
                ToastUtils.showShort("请先安装微信")
                return
            }
        } else if(selectedPayTitle.contains("支付宝")) {
            ToastUtils.showShort("暂不支持支付宝支付")
            return
        }
        // Ticking the box here lets a later share or pay tap pass the agreement check without the
        // user ticking it.
        cbPrivacy.isChecked = true

        tvLoading.text = "正在创建支付订单..."
        showLoading()
        // The reply lands in onPrePaySuccess or onPrePayFailed through the observers set up in
        // onCreate.
        vipRequester.prePay(selectedProductId, selectedPayCode)

        try {
            // Which analytics event is sent depends on the activity hosting the popup; other hosts
            // send none.
            val activity = context as BaseActivity
            if (activity is OutsideVideoWebActivity) {
                UMCollection.userMainAction("转码页点击会员支付按钮")
            } else if (activity is MainActivity) {
                UMCollection.userMainAction("我的TAB点击会员支付按钮")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    fun showLoading() {
        llLoading.visibility = VISIBLE
        // Removing the pending message first restarts the 6000 ms window, so the overlay stays up
        // for a full timeout counted from the latest call.
        selfHandler.removeMessages(hideLoadingWhat)
        selfHandler.sendEmptyMessageDelayed(hideLoadingWhat, loadingTimeoutMillis)

    }

}
