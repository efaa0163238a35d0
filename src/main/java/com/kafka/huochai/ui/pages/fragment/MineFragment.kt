/*
 * Profile page bound through data binding. The fragment-scoped MineStates is the binding's vm and
 * ClickProxy handles its clicks. User info and page config come from the activity-scoped
 * MainRequester, whose results the observers copy into MineStates. refresh asks for both again
 * when the view is created and each time the fragment is shown after being hidden. The pay popup's
 * callbacks feed back into the same path, so a successful payment reloads user info.
 */
package com.kafka.huochai.ui.pages.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.kafka.huochai.BR
import com.kafka.huochai.R
import com.kafka.huochai.app.HCApplication
import com.kafka.huochai.data.bean.ConfigBean
import com.kafka.huochai.data.bean.UserInfoBean
import com.kafka.huochai.domain.request.MainRequester
import com.kafka.huochai.ui.pages.activity.AboutUsActivity
import com.kafka.huochai.ui.pages.activity.CacheVideoPlayActivity
import com.kafka.huochai.ui.pages.activity.MainActivity
import com.kafka.huochai.ui.pages.activity.SearchActivity
import com.kafka.huochai.ui.views.IOnPayStatusListener
import com.kafka.huochai.ui.views.PayPopup
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.kunminx.architecture.ui.page.StateHolder
import com.kunminx.architecture.ui.state.State
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.modelmsg.SendAuth

class MineFragment : BaseFragment() {

    companion object {
        fun newInstance() = MineFragment()
    }

    /**
     * lateinit: initViewModel must run before getDataBindingConfig reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var states: MineStates

    private lateinit var mainRequester: MainRequester

    /**
     * lazy, so the proxy exists once per fragment and is created on the first binding.
     */
    val clickProxy by lazy { ClickProxy() }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_mine, BR.vm, states)
            .addBindingParam(BR.click, clickProxy)
    }

    override fun initViewModel() {
        // Fragment scope: these states live and die with this page only.
        states = getFragmentScopeViewModel(MineStates::class.java)
        // Activity scope: the same requester, and so the same results, is shared with every page
        // of the host activity that asks for it.
        mainRequester = getActivityScopeViewModel(MainRequester::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the observers to the view, so a re-created view
        // registers fresh observers instead of stacking them.
        mainRequester.userInfoResult.observe(viewLifecycleOwner) { info ->
            if (!info.isLogin && info.nickName.isNullOrEmpty()) info.nickName = "点击登录"
            // The placeholder is written into the received bean itself before it is set, so a
            // logged-out user with no nickname shows 点击登录.
            states.userInfo.set(info)
        }
        mainRequester.configResult.observe(viewLifecycleOwner) { config ->
            states.config.set(config)
            // A count of zero or less becomes an empty string; for example 3 becomes "3" and 0
            // becomes "".
            states.feedbackNum.set(if (config.feedbackNum > 0) config.feedbackNum.toString() else "")
            states.isShareShown.set(config.showShare)
            states.isCloudShown.set(config.showCloud)
            states.isVipShown.set(true)
        }
        // Runs after both observers are registered, so the first results of this request reach the
        // states.
        refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A page switched with hide and show gets no onResume, so this is where a page shown again
        // reloads its data.
        if (!hidden) refresh()
    }

    private fun refresh() {
        mainRequester.getUserInfo()
        mainRequester.getMineConfig()
    }

    class MineStates : StateHolder() {
        val feedbackNum = State("")
        val isShareShown = State(false)
        val config = State(ConfigBean())
        val isCloudShown = State(false)
        /**
         * Default shown until the first user info result arrives.
         */
        val userInfo = State(UserInfoBean().apply { nickName = "点击登录" })
        val collectText = State("我的追剧")
        val isVipShown = State(true)
    }

    inner class ClickProxy {

        fun wechatLogin() {
            val api = HCApplication.instance.wechatApi
            // Without the app installed, the user gets a toast and no request is sent.
            if (!api.isWXAppInstalled) {
                ToastUtils.showShort("请先安装微信")
                return
            }
            // Only sends the authorization request; this method gets no result back.
            api.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "huochai_mine" })
        }

        fun userNameLongClick(): Boolean {
            // Copies an empty string when there is no user info or no uid.
            ClipboardUtils.copyText(states.userInfo.get()?.uid ?: "")
            ToastUtils.showShort("已复制")
            // Returning true marks the long press as handled.
            return true
        }

        fun searchBannerClick() { SearchActivity.startActivity(mActivity) }

        fun openVipClick() {
            // isDestroyOnDismiss(true) frees the popup when it closes, so each click builds a new
            // PayPopup.
            XPopup.Builder(mActivity).isDestroyOnDismiss(true).asCustom(PayPopup(mActivity, object : IOnPayStatusListener {
                override fun onPayCancel() { ToastUtils.showShort("已取消支付") }
                override fun onNeedBindWechat() { wechatLogin() }
                // The reload reaches the bound states through the userInfoResult observer set up
                // in onViewCreated.
                override fun onPaySuccess() { mainRequester.getUserInfo() }
            })).show()
        }

        // The popup holds the share button.
        fun vipShareClick() { openVipClick() }
        /**
         * Same target tab index as viewHistoryMoreClick; the cast is safe-cast, so a host other
         * than MainActivity makes this a no-op.
         */
        fun mineCollectClick() { (mActivity as? MainActivity)?.changeTabInfo(3) }
        fun viewHistoryMoreClick() { (mActivity as? MainActivity)?.changeTabInfo(3) }
        fun cloudDiskClick() { CacheVideoPlayActivity.startActivity(mActivity) }
        fun downloadClick() { CacheVideoPlayActivity.startActivity(mActivity) }
        fun joinGroupClick() { AboutUsActivity.startActivity(mActivity) }
        fun shareFriends() { (mActivity as? MainActivity)?.changeTabInfo(5) }
        fun aboutUsClick() { AboutUsActivity.startActivity(mActivity) }
        fun feedbackClick() { FeedbackAPI.openFeedbackActivity() }
    }
}
