/*
 * Hosts the app's main tab screen. It keeps up to six tab fragments in one container, and
 * changeTabInfo hides every existing fragment, then adds or shows the chosen one and flips the
 * MainActivityStates flags and icons bound to the layout. onCreate registers for events, starts
 * SDK or ad-config work depending on a first-run flag, applies any pending self-rendered ad, and
 * calls initData. initData reads the launch intent into tabIndex and pendingSearchTab, wires the
 * LiveData observers, shows the first tab, and one second later fires the deferred requests and
 * any external jump. A main-looper handler carries the active-postback timer and the slot 9
 * interstitial loop, and onDestroy clears both.
 */
package com.kafka.huochai.ui.pages.activity

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.ads.convert.BDConvert
import com.bytedance.mtesttools.api.TTMediationTestTool
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.utils.LogUtil
import com.hjq.permissions.XXPermissions
import com.hjq.window.EasyWindow
import com.hjq.window.draggable.SpringBackDraggable
import com.kafka.huochai.BR
import com.kafka.huochai.R
import com.kafka.huochai.app.AdCodes
import com.kafka.huochai.app.CommonCodes
import com.kafka.huochai.app.HCApplication
import com.kafka.huochai.data.bean.AdConfigBean
import com.kafka.huochai.data.bean.AdInfoBean
import com.kafka.huochai.data.bean.NotificationDataBean
import com.kafka.huochai.data.bean.OutsideVideoInfoBean
import com.kafka.huochai.data.bean.SearchResultBean
import com.kafka.huochai.data.bean.ViewHistoryItemBean
import com.kafka.huochai.data.bean.ViewParams
import com.kafka.huochai.data.bean.event.BackHomeEvent
import com.kafka.huochai.data.bean.event.MissionEasyWindowEvent
import com.kafka.huochai.data.bean.event.MissionViewVideoClickEvent
import com.kafka.huochai.data.bean.event.RedPacketEvent
import com.kafka.huochai.data.bean.event.SignInEvent
import com.kafka.huochai.data.repository.DataRepository
import com.kafka.huochai.domain.message.PageMessenger
import com.kafka.huochai.domain.request.AdConfigRequester
import com.kafka.huochai.domain.request.JsCodeRequester
import com.kafka.huochai.domain.request.LaunchRequester
import com.kafka.huochai.domain.request.MainRequester
import com.kafka.huochai.domain.request.MissionRequester
import com.kafka.huochai.domain.request.ReportRequester
import com.kafka.huochai.domain.request.SearchRequester
import com.kafka.huochai.manager.BigRewardAdManager
import com.kafka.huochai.manager.GetUserByMoneyManager
import com.kafka.huochai.manager.InterstitialAdManager
import com.kafka.huochai.manager.MissionNormalAdManager
import com.kafka.huochai.manager.MissionViewVideoManager
import com.kafka.huochai.manager.MissionWithdrawManager
import com.kafka.huochai.manager.NativeAdManager
import com.kafka.huochai.ui.pages.fragment.BookFragment
import com.kafka.huochai.ui.pages.fragment.HomeRecommendFragment
import com.kafka.huochai.ui.pages.fragment.InviteFriendFragment
import com.kafka.huochai.ui.pages.fragment.MineFragment
import com.kafka.huochai.ui.pages.fragment.NewMissionFragment
import com.kafka.huochai.ui.pages.fragment.TheaterFragment
import com.kafka.huochai.ui.views.DownLoadPopup
import com.kafka.huochai.ui.views.widget.dialog.CommonDialog
import com.kafka.huochai.util.CommonUtils
import com.kafka.huochai.util.JumpManager
import com.kafka.huochai.util.StatusBarUtils
import com.kafka.huochai.util.UMCollection
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.kunminx.architecture.ui.page.StateHolder
import com.kunminx.architecture.ui.state.State
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI

import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap

import kotlin.system.exitProcess

import net.csdn.roundview.RoundLinearLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 主页
 */
class MainActivity : BaseActivity(), GetUserByMoneyManager.IOnGetUserByMoneyListener {

    companion object{

        /**
         * Builds an explicit intent to this activity. The notifyData extra is only added for a
         * non-empty string, but action and data are always assigned, even when they are the empty
         * default and null.
         */
        fun startActivity(mAct: Activity,data:String = "",action: String = "",uri: Uri? = null){
            val intent = Intent(mAct, MainActivity::class.java)
            if (!TextUtils.isEmpty(data)) {
                intent.putExtra("notifyData",data)
            }
            intent.action = action
            intent.data = uri
            mAct.startActivity(intent)
        }

    }

    /**
     * Created on first access; getDataBindingConfig hands it to the layout as the click binding
     * variable.
     */
    val clickProxy by lazy { ClickProxy() }

    /**
     * Click handlers called from the layout. The tab handlers map to changeTabInfo indices:
     * theater 0, home 1, chase 3, mine 4, invite 5. missionClick opens a separate activity instead
     * of tab 2.
     */
    inner class ClickProxy {

        /**
         * In debug builds this also opens the mediation test tool, with an image loader that does
         * nothing, before switching to tab 0.
         */
        fun theaterClick() {
            if (HCApplication.isDebug()) {
                TTMediationTestTool.launchTestTools(mAct, object : TTMediationTestTool.ImageCallBack {
                    override fun loadImage(imageView: ImageView?, url: String?) {
                    }
                })
            }
            changeTabInfo(0)
        }

        fun homeClick() {
            changeTabInfo(1)
        }

        fun searchClick() {
            SearchActivity.startActivity(mAct)
        }

        fun missionClick() {
            MissionActivity.startActivity(mAct)
        }

        fun inviteFriendClick() {
            changeTabInfo(5)
        }

        fun mineClick() {
            changeTabInfo(4)
        }

        fun chaseClick() {
            changeTabInfo(3)
        }

        fun tvClick() {
            val model = mStates.homeTvInfo.get()
            // homeTvInfo starts as an empty VideoItem, so a dramaId of 0 is taken to mean nothing
            // has been watched yet.
            if (model == null || model.dramaId == 0L) {
                ToastUtils.showShort("还没有最近在追的剧~")
            } else {
                FullVideoActivity.startActivity(mAct, "small_tv", model)
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.alph_out)
            }
            // The analytics event is sent whether or not the player opened; tab 0 reports as
            // home_feed and every other tab as mine_tab.
            if (tabIndex == 0) {
                UMCollection.clickEvent("home_feed", "小电视", "small_tv")
            } else {
                UMCollection.clickEvent("mine_tab", "小电视", "small_tv")
            }
        }

        fun emptyClick() {

        }

        fun goOnViewHistory() {
            // Copies the last-viewed record into the bean the web player expects; a null drama
            // name becomes "" and the Long progress is narrowed to Int.
            val historyInfo = mStates.lastViewInfo.get()
            if (historyInfo != null) {
                val item = OutsideVideoInfoBean()
                item.dramaName = historyInfo.dramaName ?: ""
                item.playUrl = historyInfo.playUrl
                item.ruleUrl = historyInfo.ruleUrl
                item.progress = historyInfo.progress.toInt()
                item.uniqueKey = historyInfo.uniqueKey
                item.unikeyId = historyInfo.unikeyId
                OutsideVideoWebActivity.startActivity(mAct, item)
            }
        }

        fun historyClose() {
            // Sets GONE first and then plays the fade, like hideLastViewInfo, but without checking
            // whether the view was visible.
            lastViewLayout.visibility = View.GONE
            lastViewLayout.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.alph_out_300))
        }

        fun aboutUsClick() {
            AboutUsActivity.startActivity(mAct)
        }

        fun feedbackClick() {
            FeedbackAPI.openFeedbackActivity()
        }
    }

    /**
     * Looked up lazily, so the first access must come after the content view exists, otherwise the
     * non-null type throws.
     */
    val bottomLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llBottom) }

    val lastViewLayout: RoundLinearLayout by lazy { findViewById(R.id.llLastView) }

    /**
     * All requesters are assigned in initViewModel; touching one before that throws, which is why
     * onMissionViewVideo checks isInitialized.
     */
    lateinit var requester: MainRequester

    lateinit var searchRequester: SearchRequester

    lateinit var reportRequester: ReportRequester

    lateinit var jsCodeRequester: JsCodeRequester

    lateinit var launchRequester: LaunchRequester

    lateinit var missionRequester: MissionRequester

    lateinit var adConfigRequester: AdConfigRequester

    lateinit var mStates: MainActivityStates

    /**
     * Observable UI state bound to activity_main. For indices 0 to 5, changeTabInfo leaves exactly
     * one of the is*Selected flags true.
     */
    class MainActivityStates:StateHolder(){

        val statusBarHeight = State(0)

        val isAuditOpen = State(false)

        //黑色tab
        val isBlackTab = State(true)

        //首页选中状态
        val isHomeSelected = State(true)

        //找剧选中状态
        val isTheaterSelected = State(false)

        //追剧选中状态
        val isChaseSelected = State(false)

        //福利选中状态
        val isMissionSelected = State(false)

        //邀请好友选中状态
        val isInviteSelected = State(false)

        //我的选中状态
        val isMineSelected = State(false)

        //底部分割线
        val isBottomLineShown = State(false)

        //搜索tab
        val isSearchTabShown = State(true)

        //找剧tab
        val isFindDramaTabShown = State(false)

        //找书架tab
        val isBookTabShown = State(false)

        //福利tab
        val isMissionTabShown = State(false)

        /**
         * Each tab image holds a mipmap id that changeTabInfo swaps between the _dis and _sel
         * variants; the home slot uses the theater art and the theater slot uses the search art.
         */
        val tabHomeImage = State(R.mipmap.tabbar_theater_dis)

        val tabTheaterImage = State(R.mipmap.tabbar_search_dis)

        val tabMissionImage = State(R.mipmap.tabbar_mission_dis)

        /**
         * Label over the mission tab, set by refreshSignStatus.
         */
        val tabMissionTipContent = State("")

        val tabChaseImage = State(R.mipmap.tabbar_novel_dis)

        val tabMineImage = State(R.mipmap.tabbar_mine_dis)

        /**
         * Comes from the R class of the com.kafka.hw.huochai package, not this module's R.
         */
        val coverLoad = State(com.kafka.hw.huochai.R.drawable.icon_cover_loading)

        val coverError = State(R.mipmap.icon_history_error_cover)

        /**
         * Empty default item; tvClick treats dramaId 0 as no recent drama.
         */
        val homeTvInfo = State(VideoItem())

        /**
         * Replaced by showLastViewInfo and read by goOnViewHistory.
         */
        val lastViewInfo = State(ViewHistoryItemBean())

        val lastViewProgressInfo = State("")

        val mineTabTag = State(
            ViewParams(
            "home_feed",
            "我的",
            "mine_tab"
        )
        )

    }

    /**
     * Passes mStates to the layout, so it relies on initViewModel having assigned mStates already.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        //布局中绑定变量的id
        return DataBindingConfig(R.layout.activity_main, BR.vm, mStates)
            .addBindingParam(BR.click,clickProxy)
    }

    /**
     * States and most requesters are activity-scoped; pageMessenger and reportRequester are
     * application-scoped and so are shared with other activities. fragmentManager is cached here
     * for changeTabInfo.
     */
    override fun initViewModel() {
        mStates = getActivityScopeViewModel(MainActivityStates::class.java)
        requester = getActivityScopeViewModel(MainRequester::class.java)
        pageMessenger = getApplicationScopeViewModel(PageMessenger::class.java)
        searchRequester = getActivityScopeViewModel(SearchRequester::class.java)
        jsCodeRequester = getActivityScopeViewModel(JsCodeRequester::class.java)
        launchRequester = getActivityScopeViewModel(LaunchRequester::class.java)
        missionRequester = getActivityScopeViewModel(MissionRequester::class.java)
        adConfigRequester = getActivityScopeViewModel(AdConfigRequester::class.java)
        reportRequester = getApplicationScopeViewModel(ReportRequester::class.java)
        fragmentManager = supportFragmentManager
    }

    /**
     * Each tab fragment stays null until its tab is first shown; changeTabInfo creates it once and
     * afterwards only shows or hides it, and the other users skip null fragments.
     */
    var homeSearchFragment: TheaterFragment? = null

    var homeFragment: HomeRecommendFragment? = null

    //福利fragment
    var missionFragment: NewMissionFragment? = null

    var inviteFriendFragment: InviteFriendFragment? = null

    //书架fragment
    var bookFragment: BookFragment? = null

    var mineFragment: MineFragment? = null

    /**
     * Holds the window built by showMissionTip.
     */
    var missionTipWindow : EasyWindow<*>? = null

    private lateinit var fragmentManager: FragmentManager

    /**
     * Reassigned at the start of every changeTabInfo call and committed at its end.
     */
    private lateinit var fragmentTransaction: FragmentTransaction

    private lateinit var mBroadcastReceiver: BroadcastReceiver

    lateinit var pageMessenger : PageMessenger

    /**
     * Action and data of the launch intent, captured in initData and replayed through JumpManager
     * one second later.
     */
    private var pendingUri: Uri? = null
    private var pendingAction: String? = null
    /**
     * How many times the mission tip was closed on the day stored under missionTipTime.
     */
    private var missionTipCount = 0

    lateinit var upgradeDialog: CommonDialog

    /**
     * Message code of the delayed active-postback check in handler.
     */
    private val activeMessageWhat: Int = 1000

    /**
     * Set by showDownloadPopup; while it is showing, onBackPressed does nothing.
     */
    private var downloadPopup: DownLoadPopup? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMsg(event: MissionEasyWindowEvent) {
    }

    /**
     * Delivered on a background thread. The second report argument is 0 when viewing starts and 1
     * otherwise.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun receiveMsg(data: RedPacketEvent) {
        LogUtil.d(getTAG(), "收到观看红包事件:${data.isStartView}")
        if (data.isStartView) {
            missionRequester.viewEpisodePacketOpenReport(data.data.toInt(), 0)
        } else {
            missionRequester.viewEpisodePacketOpenReport(data.data.toInt(), 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMsg(event: MissionViewVideoClickEvent) {
        // Routes the event to the same mission screen as the tab button.
        clickProxy.missionClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMsg(event: SignInEvent) {
        // Does nothing when the mission fragment has not been created yet.
        missionFragment?.onRefreshSignIn()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun backHome(event: BackHomeEvent) {
        event.isBackHome
    }

    /**
     * Passes the result on to the tab fragments that exist, then to the Umeng share API, then to
     * the WeChat API handler, whose callbacks only log.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        homeFragment?.onActivityResult(requestCode,resultCode,data)
        homeSearchFragment?.onActivityResult(requestCode,resultCode,data)
        bookFragment?.onActivityResult(requestCode,resultCode,data)
        missionFragment?.onActivityResult(requestCode,resultCode,data)
        mineFragment?.onActivityResult(requestCode,resultCode,data)
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data)
        HCApplication.getInstance().wechatApi.handleIntent(data, object : IWXAPIEventHandler{
            override fun onReq(req: BaseReq?) {
                req?.let {
                    LogUtil.d(getTAG(), "onReq：${it.openId} | ${it.transaction} | ${it.type}")
                }
            }

            override fun onResp(resp: BaseResp?) {
                resp?.let {
                    LogUtil.d(getTAG(), "onResp：${it.errCode} | ${it.errStr} | ${it.openId} | ${it.transaction} | ${it.type}")
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered first so events posted during the rest of setup reach this activity.
        EventBus.getDefault().register(this)
        mStates.statusBarHeight.set(BarUtils.getStatusBarHeight())
        // On the first run (flag still false) the third-party SDKs are initialized, and ad
        // reporting and initAdConfig happen only in the success callback and only when an access
        // token is stored. Without a token, ad config is not requested in that session. The flag
        // is written right after the init call, so every later launch takes the else branch.
        if (MMKV.defaultMMKV().decodeBool("hasShowPriWarn",false) == false){
            HCApplication.getInstance().initThirdParty(object : HCApplication.IOnInitSdkCallback{
                override fun onInitGMSuccess() {
                    //SDK初始化成功后，已登录时上报自渲染广告信息并请求广告配置
                    if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("accessToken",""))){
                        val paramMap = HashMap<String,Any>()
                        paramMap["adType"] = "0"
                        // Both keys are sent as fixed values.
                        paramMap["adSlotId"] = 0
                        adConfigRequester.reportSelfRenderAdInfo(paramMap)
                        initAdConfig()
                    }
                }
            })
            MMKV.defaultMMKV().encode("hasShowPriWarn",true)
            BDConvert.sendLaunchEvent(mAct)
        }else{
            //上报启动事件
            BDConvert.sendLaunchEvent(mAct)
            //请求广告参数配置
            initAdConfig()
        }
        // Added before showSelfAd, which removes this listener again once it has consumed ad info.
        GetUserByMoneyManager.addListener(this)
        showSelfAd()
        registerTokenReceiver()
        if (RomUtils.isVivo()){
            // Moves toasts above the navigation bar on vivo devices; with a 48 px bar and a
            // density of 3, the offset is 48 + 132 = 180 px from the bottom.
            val offset = BarUtils.getNavBarHeight() + ConvertUtils.dp2px(44F)
            ToastUtils.getDefaultMaker()
                .setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,0,offset)
                .setNotUseSystemToast()
        }
        //计算App的使用时间
        MissionWithdrawManager.calculateAppUseTime()
        // initData runs after showSelfAd. A self-ad of material type 8 sets tabIndex to 1, but
        // handleIntent inside initData can overwrite it before the first tab is shown.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // A destroyed activity must not get a late self-ad answer.
        GetUserByMoneyManager.removeListener(this)
        // Nor a late ad config, slot 9 retry or active postback.
        adConfigObserver?.let { adConfigRequester.adConfigResult.removeObserver(it) }
        handler.removeCallbacksAndMessages(null)
        // The receiver may not exist if the activity is destroyed before registerTokenReceiver
        // ran; the guard comes last so the cleanup above always runs.
        if (!::mBroadcastReceiver.isInitialized) return
        LocalBroadcastManager.getInstance(mAct).unregisterReceiver(mBroadcastReceiver)
    }

    /**
     * A new intent can both switch tabs through handleIntent and trigger an external jump when it
     * has an action and data.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // isNew = true makes handleIntent switch tabs right away, because the first tab was
        // already shown during initData.
        handleIntent(intent,true)
        if (intent != null){
            val action = intent.action
            val data = intent.data
            if (action != null && data != null){
                JumpManager.jumpFromExIntent(this,action,data,callback)
            }
        }
    }

    /**
     * Current tab index. Before initData shows the first tab, showSelfAd and handleIntent write it
     * to choose that tab.
     */
    var tabIndex = 0

    //待打开的二级页面
    private var pendingSearchTab = ""

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so toggling younger mode elsewhere takes effect when the user
        // returns.
        mStates.isSearchTabShown.set(!CommonUtils.youngerModeEnable)
    }

    override fun onIntoAd() {
        // Called by GetUserByMoneyManager when ad info arrives later; canLinkTab = false makes
        // showSelfAd switch tabs directly, since the first tab is already on screen.
        showSelfAd(false)
    }

    /**
     * 延时检查App是否在前台并回传活跃行为
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == activeMessageWhat) {
                LogUtil.d(getTAG(), "app 是否在前台：" + AppUtils.isAppForeground())
                // The postback is sent only if the app is still in the foreground when the delay
                // ends; otherwise the message is dropped without rescheduling.
                if (AppUtils.isAppForeground()) {
                    requester.postbackActiveAction()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // The slot 9 interstitial is destroyed whenever this activity leaves the screen.
        InterstitialAdManager.destroyInterstitialAd(AdCodes.USER_STAY_INTERSTITIAL_BZ_ID_9.second)
    }

    override fun onBackPressed() {
        // Back is swallowed while the download popup shows; the popup itself is built not to close
        // on back.
        downloadPopup?.let {
            if(it.isShow)return
        }
        // Does not call super; the first press shows the hint and only a second press leaves.
        ClickUtils.back2HomeFriendly("再按一次退出")
    }

    /**
     * 切换主界面tab
     * @param index tab下标
     */
    fun changeTabInfo(index: Int, needReport: Boolean = true) {
        // Each call builds a fresh transaction; every existing fragment is hidden before the
        // target is added or shown.
        fragmentTransaction = fragmentManager.beginTransaction()
        hideAllFragments(fragmentTransaction)
        // Set before changeLightMode, which reads tabIndex.
        tabIndex = index
        if (index == 0) {
            if (homeSearchFragment == null) {
                homeSearchFragment = TheaterFragment.newInstance(pendingSearchTab)
                fragmentTransaction.add(R.id.fragmentContainer, homeSearchFragment!!)
            } else {
                hideAllFragments(fragmentTransaction)
                fragmentTransaction.show(homeSearchFragment!!)
            }
            mStates.isHomeSelected.set(false)
            mStates.isTheaterSelected.set(true)
            mStates.isMissionSelected.set(false)
            mStates.isInviteSelected.set(false)
            mStates.isChaseSelected.set(false)
            mStates.isMineSelected.set(false)
            mStates.isBottomLineShown.set(true)
            mStates.tabHomeImage.set(R.mipmap.tabbar_theater_dis)
            mStates.tabTheaterImage.set(R.mipmap.tabbar_search_sel)
            mStates.tabMissionImage.set(R.mipmap.tabbar_mission_dis)
            mStates.tabChaseImage.set(R.mipmap.tabbar_novel_dis)
            mStates.tabMineImage.set(R.mipmap.tabbar_mine_dis)
            // Only index 1 uses the dark style; every other tab calls this with true.
            changeLightMode(true)
        } else if (index == 1) {
            // 首页
            if (homeFragment == null) {
                homeFragment = HomeRecommendFragment.newInstance()
                fragmentTransaction.add(R.id.fragmentContainer, homeFragment!!)
            } else {
                hideAllFragments(fragmentTransaction)
                fragmentTransaction.show(homeFragment!!)
            }
            mStates.isHomeSelected.set(true)
            mStates.isTheaterSelected.set(false)
            mStates.isMissionSelected.set(false)
            mStates.isInviteSelected.set(false)
            mStates.isChaseSelected.set(false)
            mStates.isMineSelected.set(false)
            mStates.tabHomeImage.set(R.mipmap.tabbar_theater_sel)
            mStates.tabTheaterImage.set(R.mipmap.tabbar_search_dis)
            mStates.tabMissionImage.set(R.mipmap.tabbar_mission_dis)
            mStates.tabChaseImage.set(R.mipmap.tabbar_novel_dis)
            mStates.tabMineImage.set(R.mipmap.tabbar_mine_dis)
            changeLightMode(false)
        } else if(index == 2){
            // 福利
            if (missionFragment == null){
                missionFragment = NewMissionFragment.newInstance()
                fragmentTransaction.add(R.id.fragmentContainer,missionFragment!!)
            }else{
                hideAllFragments(fragmentTransaction)
                fragmentTransaction.show(missionFragment!!)
            }
            mStates.isHomeSelected.set(false)
            mStates.isTheaterSelected.set(false)
            mStates.isMissionSelected.set(true)
            mStates.isInviteSelected.set(false)
            mStates.isChaseSelected.set(false)
            mStates.isMineSelected.set(false)
            mStates.isBottomLineShown.set(true)
            mStates.tabHomeImage.set(R.mipmap.tabbar_theater_dis)
            mStates.tabTheaterImage.set(R.mipmap.tabbar_search_dis)
            mStates.tabMissionImage.set(R.mipmap.tabbar_mission_sel)
            mStates.tabChaseImage.set(R.mipmap.tabbar_novel_dis)
            mStates.tabMineImage.set(R.mipmap.tabbar_mine_dis)
            changeLightMode(true)
        } else if(index == 3){
            //书架fragment
            if (bookFragment == null){
                bookFragment = BookFragment.newInstance()
                fragmentTransaction.add(R.id.fragmentContainer,bookFragment!!)
            }else{
                hideAllFragments(fragmentTransaction)
                fragmentTransaction.show(bookFragment!!)
            }
            mStates.isHomeSelected.set(false)
            mStates.isTheaterSelected.set(false)
            mStates.isMissionSelected.set(false)
            mStates.isInviteSelected.set(false)
            mStates.isChaseSelected.set(true)
            mStates.isMineSelected.set(false)
            mStates.isBottomLineShown.set(true)
            mStates.tabHomeImage.set(R.mipmap.tabbar_theater_dis)
            mStates.tabTheaterImage.set(R.mipmap.tabbar_search_dis)
            mStates.tabMissionImage.set(R.mipmap.tabbar_mission_dis)
            mStates.tabChaseImage.set(R.mipmap.tabbar_novel_sel)
            mStates.tabMineImage.set(R.mipmap.tabbar_mine_dis)
            changeLightMode(true)
        } else if(index == 4){
            //我的Fragment
            if (mineFragment == null){
                mineFragment = MineFragment.newInstance()
                fragmentTransaction.add(R.id.fragmentContainer,mineFragment!!)
            }else{
                // The other fragments were already hidden by hideAllFragments at the top of this
                // method.
                homeFragment?.let{
                    fragmentTransaction.hide(it)
                }
                fragmentTransaction.show(mineFragment!!)
            }
            mStates.isHomeSelected.set(false)
            mStates.isTheaterSelected.set(false)
            mStates.isMissionSelected.set(false)
            mStates.isInviteSelected.set(false)
            mStates.isChaseSelected.set(false)
            mStates.isMineSelected.set(true)
            mStates.isBottomLineShown.set(true)
            mStates.tabHomeImage.set(R.mipmap.tabbar_theater_dis)
            mStates.tabTheaterImage.set(R.mipmap.tabbar_search_dis)
            mStates.tabMissionImage.set(R.mipmap.tabbar_mission_dis)
            mStates.tabChaseImage.set(R.mipmap.tabbar_novel_dis)
            mStates.tabMineImage.set(R.mipmap.tabbar_mine_sel)
            changeLightMode(true)
        } else if(index == 5){
            //邀请好友fragment
            if (inviteFriendFragment == null){
                inviteFriendFragment = InviteFriendFragment.newInstance()
                fragmentTransaction.add(R.id.fragmentContainer,inviteFriendFragment!!)
            }else{
                hideAllFragments(fragmentTransaction)
                fragmentTransaction.show(inviteFriendFragment!!)
            }
            mStates.isHomeSelected.set(false)
            mStates.isTheaterSelected.set(false)
            mStates.isMissionSelected.set(false)
            mStates.isInviteSelected.set(true)
            mStates.isChaseSelected.set(false)
            mStates.isMineSelected.set(false)
            mStates.isBottomLineShown.set(true)
            mStates.tabHomeImage.set(R.mipmap.tabbar_theater_dis)
            mStates.tabTheaterImage.set(R.mipmap.tabbar_search_dis)
            mStates.tabMissionImage.set(R.mipmap.tabbar_mission_sel)
            mStates.tabChaseImage.set(R.mipmap.tabbar_novel_dis)
            mStates.tabMineImage.set(R.mipmap.tabbar_mine_dis)
            changeLightMode(true)
        }
        // needReport is false only for the initial display from initData.
        if (needReport){
            //埋点上报
            reportTabClick(index)
        }
        // Commits synchronously so a newly created fragment is attached when this returns
        // (handleIntent relies on homeSearchFragment afterwards), and does not throw after state
        // is saved. An index outside 0 to 5 still sets tabIndex and commits with every fragment
        // hidden.
        fragmentTransaction.commitNowAllowingStateLoss()
    }

    /**
     * JumpManager calls onNextTodo with a value; it becomes an "adr=<value>" search whose result
     * reaches openShareVideo through the searchResult observer.
     */
    private val callback = object : JumpManager.SimpleCallback(){
        override fun onNextTodo(data: Any) {
            val url = "adr=${data}"
            searchRequester.search(url)
        }
    }

    /**
     * The observer is registered before the request so the answer is not missed. A dialog appears
     * only when both isShowTips and upgrade are true. With isMust the left button exits the
     * process; with isJumpStore the right button opens the store and exits, otherwise it shows the
     * download popup.
     */
    fun checkAppUpgrade(){
        requester.appUpgradeResult.observe(this) {
                if (it.isShowTips && it.upgrade){
                    val leftBtnTxt = if (it.isMust){
                        "退出"
                    }else{
                        "下次再说"
                    }
                    val rightBtnTxt = if (it.isJumpStore){
                        "去应用商店"
                    }else{
                        "立即升级"
                    }
                    upgradeDialog = CommonDialog(mAct)
                        .setTitle(it.title)
                        .setContent(it.content)
                        .setPositiveButton(rightBtnTxt)
                        .setPositiveButtonTextColor(ContextCompat.getColor(mAct, R.color.color_ff333d))
                        .setNegativeButton(leftBtnTxt)
                        .setNegativeButtonTextColor(ContextCompat.getColor(mAct, R.color.color_a9a9a9))
                        .setPositiveClickListener { dialog ->
                            //是否跳转应用商店
                            if(it.isJumpStore){
                                // Opens the store page for this app's own package name and ends
                                // the process right after starting it.
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${AppUtils.getAppPackageName()}")))
                                exitProcess(0)
                            }else{
                                showDownloadPopup(it.packageAddress)
                                dialog.dismiss()
                            }
                        }.setNegativeClickListener { dialog ->
                            //是否强制升级
                            if (it.isMust){
                                exitProcess(0)
                            }else{
                                dialog.dismiss()
                            }
                        }
                        .setCancelOnTouchOutside(false)
                    // A back key with repeatCount 0 is consumed, so a normal back press cannot
                    // close the dialog; repeated events are passed on.
                    upgradeDialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.repeatCount == 0) {
                                //拦截返回键
                                return@OnKeyListener true
                            } else {
                                return@OnKeyListener false
                            }
                        } else {
                            return@OnKeyListener false
                        }
                    })
                    upgradeDialog.show()
                }
        }
        requester.checkAppUpgrade()
    }

    private fun registerTokenReceiver(){
        // Returns early if already registered, so repeated calls never register a second receiver.
        if (::mBroadcastReceiver.isInitialized) return
        mBroadcastReceiver = object : BroadcastReceiver(){
            override fun onReceive(context: Context, intent: Intent) {
                when(intent.action){
                    "ACTION_TOKEN_INVALID" -> {
                        //token失效，重新登录获取token
                        launchRequester.tokenLogin()
                    }
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_TOKEN_INVALID")
        LocalBroadcastManager.getInstance(mAct).registerReceiver(mBroadcastReceiver, intentFilter)
    }

    /**
     * true gives dark status icons, a white navigation bar, the bottom divider and the light tab
     * bar; false gives light icons, a black navigation bar, no divider and the black tab bar.
     */
    fun changeLightMode(lightMode:Boolean){
        if (lightMode){
            mStates.isBottomLineShown.set(true)
            StatusBarUtils.setAndroidNativeLightStatusBar(mAct,true)
            mStates.isBlackTab.set(false)
            if (BarUtils.isSupportNavBar()){
                BarUtils.setNavBarColor(mAct,ContextCompat.getColor(mAct, R.color.white))
            }
        }else{
            mStates.isBottomLineShown.set(false)
            StatusBarUtils.setAndroidNativeLightStatusBar(mAct,false)
            mStates.isBlackTab.set(true)
            if (BarUtils.isSupportNavBar()){
                BarUtils.setNavBarColor(mAct,ContextCompat.getColor(mAct, R.color.black))
            }
            // Runs only when this is called with false while tab 0 is current; it sets the home
            // slot icon to its selected variant.
            if (tabIndex == 0)mStates.tabHomeImage.set(R.mipmap.tabbar_theater_sel)
        }
    }

    /**
     * 隐藏所有Fragment
     * @param transaction
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {
        homeFragment?.let {
            transaction.hide(it)
        }
        homeSearchFragment?.let {
            transaction.hide(it)
        }
        missionFragment?.let {
            transaction.hide(it)
        }
        inviteFriendFragment?.let {
            transaction.hide(it)
        }
        bookFragment?.let {
            transaction.hide(it)
        }
        mineFragment?.let {
            transaction.hide(it)
        }
    }

    fun saveAccessToken(token:String){
        MMKV.defaultMMKV().encode("accessToken",token)
        // Stored in MMKV for the next launch, where onCreate reads it, and set as a header on
        // later requests in this process.
        DataRepository.requestHeaders["x-access-token"] = token
    }

    /**
     * Kept so onDestroy can remove the observeForever observer registered in initAdConfig.
     */
    private var adConfigObserver: Observer<AdConfigBean>? = null

    /**
     * 请求广告配置
     */
    fun initAdConfig(){
        // observeForever is not tied to this activity's lifecycle, so onDestroy removes the
        // observer, and the slot 9 loop waits on this activity's handler, cleared there too.
        adConfigRequester.adConfigResult.observeForever(Observer<AdConfigBean> {
                LogUtil.d(getTAG(),"获取广告配置成功：${it}")
                // Results arrive one ad id at a time; unknown ids are ignored.
                when(it.adId){
                    AdCodes.SPLASH_BZ_ID_2.second -> {
                        // time is in seconds; for example 30 becomes 30000 ms. A time of 0 keeps
                        // the previous value.
                        if (it.time != 0) CommonCodes.BACK_HOME_TIME = it.time * 1000 //更新压后台间隔时长
                    }
                    AdCodes.USER_STAY_INTERSTITIAL_BZ_ID_9.second -> {
                        // Loads the slot 9 interstitial, waits time seconds, tries to show it,
                        // then requests the slot 9 config again 500 ms later. That answer comes
                        // back into this branch, so the cycle repeats until time is not positive
                        // or onDestroy clears the handler; with time 60, an attempt is made about
                        // every 60.5 s plus request latency.
                        if (it.time > 0){
                            InterstitialAdManager.loadInterstitialAd(AdCodes.USER_STAY_INTERSTITIAL_BZ_ID_9.second,mAct)
                            handler.postDelayed({
                                // If there is no top activity, none of the blocked classes match
                                // and the ad counts as showable.
                                val topActivity = ActivityUtils.getTopActivity()
                                var canShow = true
                                for (activityClass in blockedActivities){
                                    if (activityClass.isInstance(topActivity)){
                                        canShow = false
                                        break
                                    }
                                }
                                if (canShow){
                                    InterstitialAdManager.showInterstitialAd(AdCodes.USER_STAY_INTERSTITIAL_BZ_ID_9.second,object : InterstitialAdManager.IOnAdResultListener{
                                        override fun onSuccess(adInfoBean: AdInfoBean?) {

                                        }

                                        override fun onFailure(code: String?, msg: String?) {

                                        }

                                        override fun onSkip() {

                                        }

                                        override fun onAdVideoBarClick() {

                                        }

                                    })
                                    //上报广告点击数量
                                    adConfigRequester.reportAdClick(AdCodes.USER_STAY_INTERSTITIAL_BZ_ID_9.second)
                                }else{
                                    if (HCApplication.isDebug()) CommonUtils.showTestAdToast("当前页面不能展示广告")
                                }
                                handler.postDelayed({
                                    adConfigRequester.getAdConfig(AdCodes.USER_STAY_INTERSTITIAL_BZ_ID_9.second)
                                },500)
                            },it.time * 1000L)
                        }
                    }
                    AdCodes.NATIVE_BZ_ID_52.second -> {
                        //预加载原生广告
                        NativeAdManager.loadNativeAd(AdCodes.NATIVE_BZ_ID_52.second,mAct,1,false)
                    }
                    else -> {

                    }
                }
        }.also { adConfigObserver = it })
        // Bound to this activity's lifecycle, unlike the adConfigResult observer above.
        adConfigRequester.bigRewardConfigResult.observe(this) {
                BigRewardAdManager.updateBigRewardConfig(it!!)
        }
        // One request per ad id; each answer arrives separately through adConfigResult.
        adConfigRequester.getAdConfig(AdCodes.COLD_SPLASH_ID_1.second)
        adConfigRequester.getAdConfig(AdCodes.SPLASH_BZ_ID_2.second)
        adConfigRequester.getAdConfig(AdCodes.USER_STAY_INTERSTITIAL_BZ_ID_9.second)
        adConfigRequester.getAdConfig(AdCodes.NATIVE_BZ_ID_52.second)
        adConfigRequester.getBigRewardConfig()
        MissionNormalAdManager.loadBigRewardAd(mAct)
    }

    /**
     * 处理intent数据
     * @param isNew 是否是新的Intent
     */
    fun handleIntent(intent: Intent?,isNew:Boolean = false){
        // Collects message fields into msgMap: first the extra map of the notifyData JSON, then,
        // if an action string extra exists, every bundle entry as a string, which overwrites keys
        // from the JSON.
        if (intent != null){
            val msgMap = hashMapOf<String,String>()
            var notificationBean: NotificationDataBean? = null
            if (intent.getStringExtra("notifyData") != null){
                val notifyData = intent.getStringExtra("notifyData")
                LogUtil.d(getTAG(),"notifyData:${notifyData}")
                notificationBean = GsonUtils.fromJson(notifyData,NotificationDataBean::class.java)
                msgMap.putAll(notificationBean.extra)
            }
            if (intent.getStringExtra("action") != null){
                val bundle = intent.extras
                bundle?.let {
                    for (key in it.keySet()){
                        LogUtil.d(getTAG(),"传递数据：$key:${bundle.get(key)}")
                        msgMap[key] = "${bundle.get(key)}"
                    }
                }
            }
            val action = msgMap["action"] ?: ""
            if (action == "intoMain"){
                //跳转首页
                val tabIndex = msgMap["baseToIndex"]?.toInt() ?: 0
                val secondPageIndex = msgMap["secondPageIndex"] ?: ""
                LogUtil.d(getTAG(),"baseToIndex:${tabIndex} | secondPageIndex:${secondPageIndex}")
                // For a new intent the tab is switched now. For the launch intent only tabIndex
                // and pendingSearchTab are recorded, and initData's changeTabInfo shows that tab
                // afterwards.
                if (isNew){
                    when(tabIndex){
                        0 -> {
                            // Example: baseToIndex "0" with secondPageIndex "2" opens page "2" in
                            // the existing TheaterFragment, or stores it for that fragment's
                            // creation.
                            if (homeSearchFragment != null){
                                homeSearchFragment?.intoPageById(secondPageIndex)
                            }else{
                                pendingSearchTab = secondPageIndex
                            }
                        }
                        1 -> {
                            if (homeFragment == null){
                                // Stored in pendingSearchTab, which only TheaterFragment creation
                                // reads.
                                pendingSearchTab = secondPageIndex
                            }
                        }
                        else -> {

                        }
                    }
                    //如果在当前tab，则不做切换
                    if (this.tabIndex != tabIndex) changeTabInfo(tabIndex)
                }else{
                    this.tabIndex = tabIndex
                    this.pendingSearchTab = secondPageIndex
                }
            }else if(action == "intoSearch"){
                //跳转搜索结果
                val searchKey = msgMap["searchKey"] ?: ""
                // An empty search key ends handling without any navigation.
                if (TextUtils.isEmpty(searchKey)) return
                SearchActivity.startActivity(mAct,searchKey,true)
            } else{
                // Any other action leads to a notification jump, but only when notifyData was
                // present.
                if (notificationBean != null){
                    JumpManager.jumpFromNotify(mAct,msgMap)
                }
            }
        }
    }

    fun initData() {
        // Called without isNew, so it only records the target tab instead of switching.
        handleIntent(intent)
        if (getIntent() != null){
            val action = getIntent().action
            action?.let{
                pendingAction = it
            }
            val uri = getIntent().data
            uri?.let {
                pendingUri = it
            }
        }
        // Observers are wired before the requests that feed them are made below or in the delayed
        // block.
        searchRequester.searchResult.observe(this) {
                openShareVideo(it)
        }
        launchRequester.initResult.observe(this) {
                saveAccessToken(it)
        }
        observeJsCodes()
        checkAppUpgrade()
        observeLastViewSite()
        requester.adQueryKeyResult.observe(this) {
                if (!TextUtils.isEmpty(it)){
                    SearchActivity.startActivity(mAct,it!!,true,true)
                }
        }
        // it is in minutes. On the first answer with it = 10, the deadline now + 600000 ms is
        // stored and the check is scheduled for 600000 ms. On a later launch 4 minutes on, the
        // stored deadline gives an offset of about 360000 ms. Once the deadline has passed,
        // nothing is scheduled. hasMessages prevents two pending checks.
        requester.activeTimeResult.observe(this) {
                val ts = MMKV.defaultMMKV().decodeLong("activeCallbackTime", 0)
                if (ts != 0L) {
                    val offset = ts - System.currentTimeMillis()
                    if (offset >= 0) {
                        if (!handler.hasMessages(activeMessageWhat)) {
                            handler.sendEmptyMessageDelayed(activeMessageWhat, offset)
                        }
                    }
                } else {
                    if (it > 0) {
                        MMKV.defaultMMKV().encode(
                            "activeCallbackTime",
                            System.currentTimeMillis() + it * 1000L * 60L
                        )
                        if (!handler.hasMessages(activeMessageWhat)) {
                            handler.sendEmptyMessageDelayed(activeMessageWhat, it * 1000L * 60L)
                        }
                    }
                }
        }
        requester.enableFindDramaResult.observe(this) {
                // isOpen true hides the find-drama tab. The two listed app tags always hide it;
                // for others it is set visible only when the flag is true and left unchanged
                // otherwise.
                HCApplication.isHuaWeiFindDramaTabShown = !it.isOpen
                if (HCApplication.getInstance().appTag == "bsys" ||
                    HCApplication.getInstance().appTag == "wkkk") {
                    mStates.isFindDramaTabShown.set(false)
                }else{
                    if (HCApplication.isHuaWeiFindDramaTabShown){
                        mStates.isFindDramaTabShown.set(true)
                    }
                }
        }
        requester.getFindDramaTabEnable()
        val auditSwitch = MMKV.defaultMMKV().decodeBool("auditSwitch",false)
        // Only the Oppo channel and the wkkk tag show the audit state, but every build hides the
        // mission tab while auditSwitch is true.
        if (HCApplication.getInstance().channelName == "Oppo" || HCApplication.getInstance().appTag == "wkkk") {
            mStates.isAuditOpen.set(auditSwitch)
        }
        // showSelfAd already ran in onCreate before this line, so its mission-tab check used the
        // value isMissionShown held before.
        HCApplication.isMissionShown = !auditSwitch
        requester.enableBookResult.observe(this) {
                // As with find drama, isOpen true hides the book tab.
                HCApplication.isBookTabShown = !it.isOpen
                mStates.isBookTabShown.set(HCApplication.isBookTabShown)
        }
        requester.getBookTabShown()

        requester.userAdJumpTypeResult.observe(this) {
                when(it){
                    // Jump type 20 opens the mission screen; other values are ignored.
                    20 -> {
                        //跳转任务界面
                        clickProxy.missionClick()
                    }
                }
        }
        // The first tab comes from tabIndex as set by showSelfAd and handleIntent. needReport is
        // false so the initial display is not reported as a tab click.
        changeTabInfo(tabIndex,false)
        // The ad-related requests, the replayed external jump and the notification permission
        // request are deferred by 1000 ms after the first tab is shown.
        ThreadUtils.runOnUiThreadDelayed({
            requester.getADJumpType()
            requester.getADQueryKey()
            requester.getUserActiveTime()
            // Replays the launch intent's deep link; both action and data must have been present.
            if (pendingAction != null && pendingUri != null){
                JumpManager.jumpFromExIntent(mAct,pendingAction!!,pendingUri!!,callback)
            }
            // Any exception from the permission check or request is printed and ignored.
            try {
                if (!XXPermissions.isGranted(mAct,Manifest.permission.POST_NOTIFICATIONS)){
                    XXPermissions.with(mAct)
                        .permission(Manifest.permission.POST_NOTIFICATIONS)
                        .request { permissions, all ->
                        }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        },1000)
    }

    /**
     * 展示离开页面信息
     */
    private fun showLastViewInfo(info: ViewHistoryItemBean?){
        info?.let {
            mStates.lastViewInfo.set(it)
            // progress is in seconds: 125 with title "第3集\r\n" gives "上次观看到【第3集】 2分5秒". Zero
            // progress or an empty title gives the fixed 0分0秒 text. Carriage returns are removed,
            // the title is trimmed and inner newlines are dropped.
            val progressInfo = if (it.progress == 0L || TextUtils.isEmpty(it.progressTitle)){
                "上次观看到 0分0秒"
            }else{
                String.format("上次观看到【%s】 %s分%s秒",it.progressTitle.replace("\r","").trim().replace("\n",""),(it.progress / 60),(it.progress % 60))
            }
            mStates.lastViewProgressInfo.set(progressInfo)
            lastViewLayout.visibility = View.VISIBLE
            lastViewLayout.startAnimation(
                AnimationUtils.loadAnimation(mAct, R.anim.slide_in_from_right)
            )
            // Auto-hides after 3 s; hideLastViewInfo skips the fade if the user already closed the
            // banner.
            ThreadUtils.runOnUiThreadDelayed({
                //添加渐变消失动画
                hideLastViewInfo()
            }, 3000)
        }
    }

    private fun hideLastViewInfo() {
        // The visibility check makes this a no-op after historyClose or an earlier auto-hide.
        if (lastViewLayout.visibility == View.VISIBLE) {
            //添加渐变消失动画
            lastViewLayout.visibility = View.GONE
            lastViewLayout.startAnimation(
                AnimationUtils.loadAnimation(mAct,R.anim.alph_out_300)
            )
        }
    }

    fun observeLastViewSite(){
        // Observes first, then requests; a null result shows nothing.
        requester.lastViewSiteResult.observe(this) {
                showLastViewInfo(it)
        }
        requester.getLastViewSiteInfo()
    }

    /**
     * 保存搜索结果js提取视频完整地址代码
     */
    fun saveSearchResultCode(code:String?){
        // Each script is kept under its own MMKV key for code that reads it later.
        MMKV.defaultMMKV().encode("jsFormatVideoCode",code)
    }

    /**
     * 保存自主域名播放页面信息提取代码
     */
    fun saveSelfVideoPageCode(code:String?){
        MMKV.defaultMMKV().encode("htmlSelfVideoPageCode",code)
    }

    fun saveFindBookInfoCode(code:String?){
        MMKV.defaultMMKV().encode("jsFindBookInfoCode",code)
    }

    fun onJsCodeVersion(version:String?){
        LogUtil.d(getTAG(),"获取js版本号：${version}")
        // A null or empty version is stored as "220". The request below replaces only null, so an
        // empty version is stored as "220" but still sent as the empty string.
        if (!TextUtils.isEmpty(version)){
            MMKV.defaultMMKV().encode("jsCodeVersion",version)
        }else{
            MMKV.defaultMMKV().encode("jsCodeVersion","220")
        }
        // These two requests start only after the version answer arrives, so their results come
        // after the four started in observeJsCodes.
        jsCodeRequester.getSelfVideoPlayPageCode(version ?: "220")
        jsCodeRequester.getJsFindBookInfoCode()
    }

    fun saveFindEpisodeNumCode(code:String?){
        MMKV.defaultMMKV().encode("jsFindEpisodeNumCode",code)
    }

    fun saveFindBaiduDataCode(code:String?){
        MMKV.defaultMMKV().encode("jsFindBaiduDataCode",code)
    }

    fun observeJsCodes(){
        // All observers are registered before the four requests at the end; the version result
        // chains further requests through onJsCodeVersion.
        jsCodeRequester.searchResultCodeResult.observe(this) {
                saveSearchResultCode(it)
        }
        jsCodeRequester.selfVideoPageCodeResult.observe(this) {
                saveSelfVideoPageCode(it)
        }
        jsCodeRequester.findBookInfoCodeResult.observe(this) {
                saveFindBookInfoCode(it)
        }
        jsCodeRequester.jsCodeVersionResult.observe(this) {
            onJsCodeVersion(it)
        }
        jsCodeRequester.findEpisodeNumCodeResult.observe(this) {
                saveFindEpisodeNumCode(it)
        }
        jsCodeRequester.searchBaiduResultCode.observe(this) {
                saveFindBaiduDataCode(it)
        }
        jsCodeRequester.getJsHandleSearchResultCode()
        jsCodeRequester.getFindEpisodeNumJsCode()
        jsCodeRequester.getSearchBaiduCode()
        jsCodeRequester.getJsCodeVersion()
    }

    fun setMissionAllRefresh(refresh: Boolean){
        // Ignored when the mission fragment has not been created.
        missionFragment?.let {
            it.setAllRefresh(refresh)
        }
    }

    fun refreshSignStatus(isSigned: Boolean){
        // Signed users see "赚钱" on the mission tab label, others see "签到".
        if (isSigned){
            mStates.tabMissionTipContent.set("赚钱")
        }else{
            mStates.tabMissionTipContent.set("签到")
        }
    }

    private fun openShareVideo(searchResultBean: SearchResultBean) {
        // Nothing opens for an empty share address or a click that CommonUtils counts as too fast.
        if (TextUtils.isEmpty(searchResultBean.shareAddress) || CommonUtils.isFastClick()) return
        val bean = OutsideVideoInfoBean()
        bean.dramaName = ""
        bean.playUrl = searchResultBean.shareAddress
        // An unparsable address (no scheme, for one) opens nothing. Only the host is kept as the
        // rule.
        val shareAddress = try { URL(searchResultBean.shareAddress) } catch (e: MalformedURLException) { return }
        val ruleUrl = arrayListOf<String>()
        // An address whose host is h gives ruleUrl [h], while the full address remains the play
        // URL.
        ruleUrl.add(shareAddress.host)
        bean.ruleUrl = ruleUrl
        OutsideVideoWebActivity.startActivity(mAct, bean)
    }

    /**
     * The slot 9 interstitial is skipped while any of these, or a subclass, is the top activity.
     */
    private val blockedActivities = arrayOf(
        LaunchActivity::class,
        SplashAdActivity::class,
        OutsideVideoWebActivity::class,
        OutsideBookWebActivity::class,
        CacheVideoPlayActivity::class
    )

    /**
     * 展示下载弹窗
     */
    fun showDownloadPopup(url:String?){
        // Stored for onBackPressed; the popup ignores back and outside touches and is destroyed
        // when dismissed.
        downloadPopup = DownLoadPopup(mAct,url)
        XPopup.Builder(mAct)
            .isDestroyOnDismiss(true)
            .hasStatusBar(false)
            .isRequestFocus(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(downloadPopup).show()
    }

    /**
     * 创建福利任务提示浮窗
     */
    fun showMissionTip(){
        // The close count is reset to 0 unless the stored time is today. After any close today, no
        // window is built; a close yesterday resets the count, so a new one is built.
        val lastTipTime = MMKV.defaultMMKV().decodeLong("missionTipTime",0)
        missionTipCount = MMKV.defaultMMKV().decodeInt("missionTipCount",0)
        if (!TimeUtils.isToday(lastTipTime)) missionTipCount = 0
        //当天已关闭过提示则不再创建
        if (lastTipTime != 0L && TimeUtils.isToday(lastTipTime) && missionTipCount > 0) return
        val tipWindow = EasyWindow.with(mAct)
        tipWindow.setContentView(R.layout.item_mission_tip)
        tipWindow.setDraggable(SpringBackDraggable())
        tipWindow.setOutsideTouchable(true)
        tipWindow.setOnClickListener(R.id.ivClose, EasyWindow.OnClickListener<ImageView> { easyWindow, _ ->
            MMKV.defaultMMKV().encode("missionTipTime",System.currentTimeMillis())
            MMKV.defaultMMKV().encode("missionTipCount",++missionTipCount)
            easyWindow.cancel()
        })
        tipWindow.setOnClickListener(R.id.rvRoot, EasyWindow.OnClickListener<RelativeLayout> { _, _ ->
            clickProxy.missionClick()
        })
        // Kept in the field; the window is built and configured here, but show is not called in
        // this method.
        missionTipWindow = tipWindow
    }

    //观看福利任务
    fun onMissionViewVideo(){
        // With nothing loaded, it requests the mission info if the requester exists; otherwise it
        // shows the loaded content.
        if (MissionViewVideoManager.isEmpty()){
            if (::missionRequester.isInitialized){
                missionRequester.getViewEpisodeMissionInfo()
            }
        }else{
            if (mAct != null){
                MissionViewVideoManager.show(mAct)
            }
        }
    }

    fun reportTabClick(tabIndex:Int){
        // Maps each index from 0 to 5 to one analytics event; any other index reports nothing.
        if (tabIndex == 0){
            UMCollection.clickEvent("search_tab","搜索tab","home_page")
        }else if (tabIndex == 1){
            UMCollection.clickEvent("find_drama","找剧tab","home_page")
        }else if (tabIndex == 2){
            UMCollection.clickEvent("mission_tab","福利tab","home_page")
        }else if (tabIndex == 3){
            UMCollection.clickEvent("tab_book","书城tab","home_page")
        }else if (tabIndex == 4){
            UMCollection.clickEvent("mine_tab","我的tab","home_page")
        }else if (tabIndex == 5){
            UMCollection.clickEvent("invite_tab","邀请好友tab","home_page")
        }
    }

    /**
     * 展示自渲染广告
     */
    fun showSelfAd(canLinkTab:Boolean = true):Boolean{
        var isPopupShowed = false
        // Handles the pending self-ad info only once: after acting on it, this activity is removed
        // as a listener and the manager's destroy is called.
        GetUserByMoneyManager.selfAdInfo?.let {
            when(it.materialType){
                // Material type 8 means the home tab. From onCreate, canLinkTab is true and only
                // tabIndex is set, so initData's first changeTabInfo shows tab 1; from onIntoAd
                // the tab is switched at once.
                8 -> {
                    //跳转首页tab切换
                    if (canLinkTab){
                        tabIndex = 1
                    }else{
                        changeTabInfo(1)
                    }
                }
                20 -> {
                    //跳转任务界面
                    if (CommonUtils.netEarningSwitch) MissionActivity.startActivity(mAct)
                }
                else -> {
                    // Any other type opens the web player only when a redirect code exists; this
                    // is the only case that returns true.
                    if (it.redirectCode.isNotEmpty()){
                        val item = OutsideVideoInfoBean()
                        item.playUrl = it.redirectCode
                        item.coverImg = it.coverImg
                        item.dramaName = it.keyWord
                        OutsideVideoWebActivity.startActivity(mAct,item,notEnterWeb = true)
                        isPopupShowed = true
                    }
                }
            }
            GetUserByMoneyManager.removeListener(this)
            GetUserByMoneyManager.destroy()
        }
        //福利任务tab显示
        mStates.isMissionTabShown.set(CommonUtils.netEarningSwitch && HCApplication.isMissionShown)
        return isPopupShowed
    }

}
