/*
 * Checks MainActivity's jobs from its launch under Robolectric, one short test each: bottom tabs,
 * intent actions, shared links, the upgrade dialog, the last-view banner, JS codes and token
 * refresh, tab flags, the acquisition chain, EventBus events and its public calls. launch() keeps
 * each controller and the time it began, so idleTo can run the main looper to a point measured
 * from that start. tearDown destroys every launched activity, clears the seed property and stops
 * BackendServer. seed() restarts the server on an edited copy of stubs/seed.json, and started()
 * drains the application's started-activity queue so each check sees only what opened since the
 * last call. Some tests sleep on the real clock where the code reads wall time.
 */
package com.kafka.huochai

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kafka.huochai.data.bean.MissionOpenBoxBean
import com.kafka.huochai.data.bean.OutsideVideoInfoBean
import com.kafka.huochai.data.bean.ViewHistoryItemBean
import com.kafka.huochai.data.bean.event.MissionViewVideoClickEvent
import com.kafka.huochai.data.bean.event.RedPacketEvent
import com.kafka.huochai.data.bean.event.SignInEvent
import com.kafka.huochai.data.repository.DataRepository
import com.kafka.huochai.manager.GetUserByMoneyManager
import com.kafka.huochai.manager.MissionWithdrawManager
import com.kafka.huochai.ui.pages.activity.AboutUsActivity
import com.kafka.huochai.ui.pages.activity.FullVideoActivity
import com.kafka.huochai.ui.pages.activity.MainActivity
import com.kafka.huochai.ui.pages.activity.MissionActivity
import com.kafka.huochai.ui.pages.activity.OutsideVideoWebActivity
import com.kafka.huochai.ui.pages.activity.SearchActivity
import com.kafka.huochai.ui.views.DownLoadPopup
import com.kafka.huochai.ui.views.widget.MissionOpenBoxView
import com.kafka.huochai.ui.views.widget.dialog.CommonDialog
import com.kafka.huochai.util.CommonUtils
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.BackendServer
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.reflect.KClass

/** MainActivity's jobs, from its start, one short test each. */
@RunWith(RobolectricTestRunner::class)
class MainActivityJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val kv get() = MMKV.defaultMMKV()
    /**
     * Every controller launched in a test, so tearDown can destroy them all.
     */
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun setUp() = TestSupport.setUp()

    @After
    fun tearDown() {
        // Each controller is wrapped in runCatching, so a failure while destroying one does not
        // skip the rest.
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        // Drops a seed file set by seed(), so the next server start reads the default seed.
        System.clearProperty("standin.seed")
        // Down until the next setUp: drops a seed change, and the next HCApplication's self-ad request reaches no stale activity.
        BackendServer.stop()
    }

    /**
     * Main-looper uptime when the last launch began; idleTo counts from it.
     */
    private var startedAt = 0L

    private fun launch(intent: Intent? = null): MainActivity {
        // Taken before setup, so delays posted during create and resume are measured from their
        // real start.
        startedAt = SystemClock.uptimeMillis()
        // setup runs the activity up to resumed and visible; the idle then runs what that posted.
        return Robolectric.buildActivity(MainActivity::class.java, intent).also { launched += it }.setup().get()
            .also { TestSupport.idle() }
    }

    /** Runs the main looper until [ms] after the last launch began. */
    private fun idleTo(ms: Long) = TestSupport.idle(maxOf(0, startedAt + ms - SystemClock.uptimeMillis()))

    /** Activities started since the last call, oldest first. */
    private fun started(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
            .filter { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    /**
     * Keeps the intents aimed at the given activity class; an intent without a component never
     * matches.
     */
    private fun List<Intent>.of(c: KClass<out Activity>) = filter { it.component?.className == c.java.name }

    /**
     * Parsed again on every call, so edits made through seed() never reach the values the tests
     * compare against.
     */
    private fun seedJson() = JsonParser.parseString(File("stubs/seed.json").readText()).asJsonObject

    /** Restarts the stand-in server on a copy of the seed changed by [edit]. */
    private fun seed(edit: JsonObject.() -> Unit) {
        // The edited copy goes to a temp file that is deleted when the JVM exits.
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        file.writeText(seedJson().apply(edit).toString())
        // The next server start reads this file; stopping the server first lets TestSupport.setUp
        // start it on the copy.
        System.setProperty("standin.seed", file.path)
        BackendServer.stop()
        TestSupport.setUp()
    }

    /**
     * Reads the standard message view of the latest toast; null when no toast was shown or it has
     * no such view.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The view showing [text] or described by it, shown or not. */
    private fun View.byText(text: String): View = find(text) ?: error("no view $text")

    /**
     * Matches on text or content description, depth-first with the parent first, regardless of
     * visibility.
     */
    private fun View.find(text: String): View? =
        if ((this as? TextView)?.text?.toString() == text || contentDescription == text) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(text) } }

    /**
     * The fragments now visible; with one tab shown at a time this is a one-element list.
     */
    private fun MainActivity.shownTab(): List<Fragment> = supportFragmentManager.fragments.filter { it.isVisible }

    /**
     * Up to 200 rounds of a 25 ms sleep and a main-looper run, about 5 s, for work that finishes
     * on other threads; the last assertion turns a timeout into a failure.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(200) { if (what()) return; Thread.sleep(25); TestSupport.idle() }
        assertTrue(what())
    }

    @Test
    fun bottomTabsSwitchTheShownFragmentIconsAndBarAndReportEachTap() {
        val a = launch()
        val tabs = a.findViewById<ViewGroup>(R.id.llBottom)
        // The activity's state holder, whose fields drive the tab icons and the bar colour.
        val s = a.mStates
        // Cleared after launch, so only the taps below are counted.
        MobclickAgent.events.clear()
        tabs.getChildAt(0).performClick() // 首页
        assertEquals(listOf(a.homeFragment), a.shownTab())
        assertEquals(R.mipmap.tabbar_theater_sel, s.tabHomeImage.get())
        // Only the first tab turns the bar dark; the book and theater tabs clear it again.
        assertTrue(s.isBlackTab.get()!!)
        tabs.getChildAt(3).performClick() // 书架
        assertEquals(listOf(a.bookFragment), a.shownTab())
        assertEquals(R.mipmap.tabbar_novel_sel, s.tabChaseImage.get())
        assertFalse(s.isBlackTab.get()!!)
        tabs.getChildAt(4).performClick() // 邀请
        assertEquals(listOf(a.inviteFriendFragment), a.shownTab())
        tabs.getChildAt(5).performClick() // 我的
        assertEquals(listOf(a.mineFragment), a.shownTab())
        assertEquals(R.mipmap.tabbar_mine_sel, s.tabMineImage.get())
        // Returning to the first tab before tapping the second checks the hand-over, where the
        // first tab's icon turns to its disabled image.
        tabs.getChildAt(0).performClick()
        tabs.getChildAt(1).performClick() // 剧场
        assertEquals(listOf(a.homeSearchFragment), a.shownTab())
        assertEquals(R.mipmap.tabbar_search_sel, s.tabTheaterImage.get())
        assertEquals(R.mipmap.tabbar_theater_dis, s.tabHomeImage.get())
        assertFalse(s.isBlackTab.get()!!)
        // One event per tap, in tap order; both taps on the first tab report find_drama.
        assertEquals(listOf("find_drama", "tab_book", "invite_tab", "mine_tab", "find_drama", "search_tab"),
            MobclickAgent.events.map { it.first })
    }

    @Test
    fun missionSearchAndSmallTvOpenTheirPages() {
        val a = launch()
        val root = a.window.decorView
        // Drains whatever the launch itself opened.
        started()
        // The third bottom item opens MissionActivity instead of switching tab, as the assertion
        // after the next click shows.
        a.findViewById<ViewGroup>(R.id.llBottom).getChildAt(2).performClick() // 福利
        root.byText("搜索").performClick()
        assertEquals(listOf(MissionActivity::class.java.name, SearchActivity::class.java.name),
            started().map { it.component!!.className })
        // With no drama kept, the small TV toasts a notice and opens nothing.
        root.byText("小电视").performClick()
        assertEquals("还没有最近在追的剧~", toast())
        assertTrue(started().isEmpty())
        // With homeTvInfo set, the small TV opens FullVideoActivity for that drama with source
        // small_tv.
        a.mStates.homeTvInfo.set(VideoItem().apply { dramaId = 10001; videoName = "逆袭人生" })
        root.byText("小电视").performClick()
        val tv = started().single()
        assertEquals(FullVideoActivity::class.java.name, tv.component!!.className)
        assertEquals("small_tv", tv.getStringExtra("source"))
        assertEquals(10001L, (tv.getSerializableExtra("videoInfo") as VideoItem).dramaId)
        assertEquals(listOf("home_feed", "home_feed"), MobclickAgent.events.takeLast(2).map { it.first })
    }

    @Test
    fun intoMainPicksTheTabOnLaunchAndOnNewIntent() {
        val main = { tab: String, page: String ->
            Intent().putExtra("action", "intoMain").putExtra("baseToIndex", tab).putExtra("secondPageIndex", page)
        }
        // baseToIndex 4 selects tabIndex 4 and shows mineFragment.
        val a = launch(main("4", ""))
        assertEquals(4, a.tabIndex)
        assertEquals(listOf(a.mineFragment), a.shownTab())
        // A new intent with tab 0 shows homeSearchFragment and hands secondPageIndex to it as its
        // pageId.
        launched.last().newIntent(main("0", "rank"))
        assertEquals(listOf(a.homeSearchFragment), a.shownTab())
        assertEquals("rank", a.homeSearchFragment!!.pageId)
        launched.last().newIntent(main("0", "hot"))
        assertEquals("hot", a.homeSearchFragment!!.pageId)
    }

    @Test
    fun searchAndNotificationIntentsOpenTheirPages() {
        // An intoSearch action with a key opens SearchActivity at launch, marked as a search.
        launch(Intent().putExtra("action", "intoSearch").putExtra("searchKey", "龙王"))
        val search = started().of(SearchActivity::class).single()
        assertEquals("龙王", search.getStringExtra("searchKey"))
        assertTrue(search.getBooleanExtra("isSearch", false))
        val c = launched.last()
        // An empty key opens nothing, and a bare intoMission action without notifyData is not
        // acted on.
        c.newIntent(Intent().putExtra("action", "intoSearch").putExtra("searchKey", ""))
        c.newIntent(Intent().putExtra("action", "intoMission")) // no notifyData: not forwarded
        assertTrue(started().isEmpty())
        // notifyData is JSON whose extra.action is acted on, so this one opens MissionActivity.
        c.newIntent(Intent().putExtra("notifyData", """{"extra":{"action":"intoMission"}}"""))
        assertEquals(1, started().of(MissionActivity::class).size)
    }

    @Test
    fun sharedLinkIsSearchedAndOpenedOneSecondAfterLaunch() {
        val link = "https://v.example.com/s/abc?x=1"
        launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // The link is acted on one second after the launch began: nothing by 950 ms, opened by
        // 1050 ms.
        idleTo(950)
        assertTrue(started().of(OutsideVideoWebActivity::class).isEmpty())
        idleTo(1050)
        val info = started().of(OutsideVideoWebActivity::class).single().getSerializableExtra("videoInfo") as OutsideVideoInfoBean
        assertEquals(link, info.playUrl)
        // ruleUrl holds the host of the shared link.
        assertEquals(listOf("v.example.com"), info.ruleUrl)
        Thread.sleep(600) // past the fast-click window, which reads the wall clock
        // The url parameter has a host and a path but no scheme.
        launched.last().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://h5.example.com/open?url=v.example.com/s/abc")))
        assertTrue(started().of(OutsideVideoWebActivity::class).isEmpty()) // an address with no scheme opens nothing
        Thread.sleep(600)
        launched.last().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        assertEquals(1, started().of(OutsideVideoWebActivity::class).size) // and the next link still opens
    }

    @Test
    fun upgradeDialogDeclinesOrDownloadsThePackageAndHoldsBack() {
        val address = app.getString(R.string.base_url) + "/media/app-release.apk"
        // The package address points at a file the server itself serves, so the download can be
        // compared byte for byte.
        seed { getAsJsonObject("upgrade").addProperty("packageAddress", address) }
        launch()
        var d = ShadowDialog.getLatestDialog() as CommonDialog
        assertEquals("发现新版本", d.findViewById<TextView>(R.id.tvDialogTitle).text)
        assertEquals(seedJson()["upgrade"].asJsonObject["content"].asString, d.findViewById<TextView>(R.id.tvDialogContent).text)
        assertEquals("下次再说", d.findViewById<TextView>(R.id.tvDialogNegative).text)
        // Declining closes the dialog, and the next launch shows it again.
        d.findViewById<View>(R.id.tvDialogNegative).performClick()
        assertFalse(d.isShowing)

        val a = launch()
        d = ShadowDialog.getLatestDialog() as CommonDialog
        val upgrade = d.findViewById<TextView>(R.id.tvDialogPositive)
        assertEquals("立即升级", upgrade.text)
        // Upgrading closes the dialog and adds a DownLoadPopup to the content view.
        upgrade.performClick()
        assertFalse(d.isShowing)
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        val popup = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<DownLoadPopup>().single()
        // The download finishes off the main looper, hence waitFor.
        waitFor { popup.apkFile != null }
        assertTrue(URL(address).readBytes().contentEquals(popup.apkFile!!.readBytes()))
        started()
        // While the popup is shown, back presses keep it and open nothing.
        a.onBackPressed()
        a.onBackPressed()
        assertTrue(popup.isShow)
        assertTrue(started().isEmpty())
        // Once it is gone, two presses leave (blankj keeps the last press time: move past other tests' presses).
        popup.dismiss()
        // Ten minutes of main-looper time puts this press well after any earlier one, so the first
        // press only toasts.
        TestSupport.idle(600_000)
        a.onBackPressed()
        assertEquals("再按一次退出", toast())
        assertTrue(started().isEmpty())
        // The second press within the window starts the home screen.
        a.onBackPressed()
        assertTrue(started().single().hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun lastViewBannerShowsProgressHidesAfterThreeSecondsClosesAndContinues() {
        val a = launch()
        assertEquals(View.VISIBLE, a.lastViewLayout.visibility)
        // A progress of 125 seconds is shown as 2 minutes 5 seconds, matching the progress passed
        // on below.
        assertTrue(TestSupport.shownTexts(a.lastViewLayout).containsAll(listOf("逆袭人生", "上次观看到【第1集】 2分5秒")))
        // The banner is still shown 2.9 s after the launch began and is gone by 3.5 s.
        idleTo(2900)
        assertEquals(View.VISIBLE, a.lastViewLayout.visibility)
        idleTo(3500)
        assertEquals(View.GONE, a.lastViewLayout.visibility)

        val b = launch()
        // The close label hides the banner.
        b.lastViewLayout.byText("关闭").performClick()
        assertEquals(View.GONE, b.lastViewLayout.visibility)
        started()
        // Clicking the banner opens the last drama with its play URL, unique key and 125 s of
        // progress.
        b.lastViewLayout.performClick()
        val info = started().single().getSerializableExtra("videoInfo") as OutsideVideoInfoBean
        val last = seedJson()["lastView"].asJsonObject
        assertEquals(last["playUrl"].asString, info.playUrl)
        assertEquals(125, info.progress)
        assertEquals(last["uniqueKey"].asString, info.uniqueKey)

        // A server's null cover (Gson leaves it null) shows the default one, and the binding goes on to the name.
        b.mStates.lastViewInfo.set(Gson().fromJson("""{"dramaName":"无封面","coverImg":null}""", ViewHistoryItemBean::class.java))
        assertEquals(com.kafka.hw.huochai.R.drawable.icon_cover_default, shadowOf((b.lastViewLayout.getChildAt(0) as ImageView).drawable).createdFromResId)
        b.lastViewLayout.byText("无封面")
    }

    @Test
    fun jsCodesTokenRefreshAndActiveTimePostback() {
        val a = launch()
        val js = seedJson()["jsCodes"].asJsonObject
        // The seed's current version 221 is stored, and each code type of that version is stored
        // under its own MMKV key.
        assertEquals("221", kv.decodeString("jsCodeVersion"))
        mapOf("jsFormatVideoCode" to "searchResult", "htmlSelfVideoPageCode" to "selfVideoPage", "jsFindBookInfoCode" to "findBookInfo",
            "jsFindEpisodeNumCode" to "findEpisodeNum", "jsFindBaiduDataCode" to "searchBaidu").forEach { (key, type) ->
            assertEquals(key, js[type].asJsonObject["221"].asString, kv.decodeString(key))
        }
        a.onJsCodeVersion(null) // no version from the server: the fallback is stored and asked for
        assertEquals("220", kv.decodeString("jsCodeVersion"))
        assertEquals(js["selfVideoPage"].asJsonObject["220"].asString, kv.decodeString("htmlSelfVideoPageCode"))

        // A token-invalid broadcast makes the activity log in again; the new token is stored and
        // becomes the request header.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("ACTION_TOKEN_INVALID"))
        TestSupport.idle()
        val token = kv.decodeString("accessToken", "")!!
        assertTrue(token.startsWith("T"))
        assertEquals(token, DataRepository.requestHeaders["x-access-token"])

        idleTo(1100) // the active time is asked one second after the start
        val left = kv.decodeLong("activeCallbackTime", 0) - System.currentTimeMillis()
        // The next postback time lies 29 to 30 minutes ahead, which allows for the time taken
        // since it was set.
        assertTrue("$left", left in 29 * 60_000L..30 * 60_000L)
        val postbacks = { BackendServer.reports.count { it.first == "/api/v1/report/active/postback" } }
        // No postback after 29 minutes of looper time; one more minute brings exactly one.
        TestSupport.idle(29 * 60_000L)
        assertEquals(0, postbacks())
        TestSupport.idle(60_000L)
        assertEquals(1, postbacks())
    }

    @Test
    fun tabFlagsFollowServerAuditEarningAndYoungerMode() {
        // Earning is on before launch; the acquisition answer then shows the find-drama, book and
        // mission tabs, with audit off.
        kv.encode("netEarningSwitch", true)
        val a = launch()
        val s = a.mStates
        a.onIntoAd() // the acquisition answer, as it comes after the start
        assertEquals(listOf(true, true, true, false),
            listOf(s.isFindDramaTabShown.get(), s.isBookTabShown.get(), s.isMissionTabShown.get(), s.isAuditOpen.get()))
        // Younger mode, read on resume, hides the search tab and its bottom item.
        CommonUtils.youngerModeEnable = true
        launched.last().pause().resume()
        TestSupport.idle()
        assertFalse(s.isSearchTabShown.get()!!)
        assertEquals(View.GONE, a.findViewById<ViewGroup>(R.id.llBottom).getChildAt(1).visibility)

        // Even with the server opening both tabs, the audit switch stored before launch keeps all
        // three hidden.
        seed { addProperty("findDramaTabOpen", true); addProperty("bookTabOpen", true) }
        kv.encode("auditSwitch", true)
        val b = launch()
        b.onIntoAd()
        assertEquals(listOf(false, false, false), b.mStates.run { listOf(isFindDramaTabShown.get(), isBookTabShown.get(), isMissionTabShown.get()) })
    }

    @Test
    fun acquisitionChainChecksBlackAppsThenShowsTheSelfAd() {
        seed { add("selfAd", JsonParser.parseString("""{"materialType":20,"redirectCode":"","coverImg":"","keyWord":""}""")) }
        // The installed package counts as a black app, as the blackUser assertion shows.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.autoclicker" })
        // Resets the acquisition state so the chain runs again for this launch.
        TestSupport.freshAcquisition()
        val a = launch()
        started()
        // Runs the chain: the black-app check, then the self ad.
        GetUserByMoneyManager.requestSelfAdInfo()
        TestSupport.idle()
        assertTrue(kv.decodeBool("blackUser", false))
        assertTrue(CommonUtils.netEarningSwitch)
        assertEquals(1, started().of(MissionActivity::class).size)
        assertTrue(a.mStates.isMissionTabShown.get()!!)
        // Afterwards selfAdInfo is null, the mission tab is shown and MissionActivity was opened
        // once.
        assertNull(GetUserByMoneyManager.selfAdInfo)
    }

    @Test
    fun adJumpTypeAndQueryKeyActOneSecondAfterLaunchAndNotificationsAreAsked() {
        seed { addProperty("adJumpType", 20); addProperty("adQueryKey", "龙王") }
        val a = launch()
        started()
        idleTo(950)
        assertTrue(started().isEmpty())
        // Acted on one second after launch: MissionActivity first, then a full search for the
        // query key.
        idleTo(1050)
        val opened = started()
        assertEquals(listOf(MissionActivity::class.java.name, SearchActivity::class.java.name), opened.map { it.component!!.className })
        assertEquals("龙王", opened[1].getStringExtra("searchKey"))
        assertTrue(opened[1].getBooleanExtra("isFullSearch", false))
        // The launch also asks for the notification permission.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(a).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun eventsReportRedPacketsOpenMissionsRefreshSignInAndShowTheWatchMission() {
        val a = launch()
        // A true first argument is reported as openType 0 and false as 1; coins are sent as whole
        // numbers, so 12.9 arrives as 12 and 3.0 as 3.
        EventBus.getDefault().post(RedPacketEvent(true, 12.9))
        EventBus.getDefault().post(RedPacketEvent(false, 3.0))
        val packets = { BackendServer.reports.filter { it.first == "/api/v1/report/red-packet" }.map { it.second["coin"] to it.second["openType"] }.toSet() }
        // The reports are sent off the main looper, hence waitFor; compared as a set, their order
        // does not matter.
        waitFor { packets().size == 2 }
        assertEquals(setOf("12" to "0", "3" to "1"), packets())

        started()
        EventBus.getDefault().post(MissionViewVideoClickEvent())
        assertEquals(1, started().of(MissionActivity::class).size)
        // Shows the mission tab so the sign-in event has a fragment to refresh.
        a.changeTabInfo(2)
        EventBus.getDefault().post(SignInEvent())
        assertTrue(a.missionFragment!!.isSignedIn)

        a.onMissionViewVideo() // fetches the mission when none is kept
        TestSupport.idle()
        a.onMissionViewVideo()
        val tip = a.findViewById<ViewGroup>(android.R.id.content).findViewWithTag<TextView>("missionViewVideo")
        // The shown tip starts with the seeded watch-video mission's title and opens
        // MissionActivity when clicked.
        assertTrue(tip.text.startsWith(seedJson()["viewVideoMission"].asJsonObject["title"].asString))
        tip.performClick()
        assertEquals(1, started().of(MissionActivity::class).size)

        // Use time is kept per day under a key that ends in today's date.
        val key = "appUseTime_" + SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        val before = kv.decodeLong(key, 0)
        // A 30 ms wait must add between 30 ms and one minute to today's total.
        Thread.sleep(30)
        MissionWithdrawManager.calculateAppUseTime()
        assertTrue(kv.decodeLong(key, 0) - before in 30L..60_000L)
    }

    @Test
    fun publicCallsMissionTipSignStatusRefreshAboutFeedbackAndResults() {
        val a = launch()
        a.showMissionTip()
        // showMissionTip builds the window and the test shows it.
        val tip = a.missionTipWindow!!
        tip.show()
        started()
        a.findViewById<View>(R.id.rvRoot).performClick()
        assertEquals(1, started().of(MissionActivity::class).size)
        // Closing hides the tip and counts the close in missionTipCount.
        a.findViewById<View>(R.id.ivClose).performClick()
        assertFalse(tip.isShowing)
        assertEquals(1, kv.decodeInt("missionTipCount", 0))
        // Clearing the field shows that a call after a close on the same day builds no new window.
        a.missionTipWindow = null
        a.showMissionTip() // closed today: nothing is built
        assertNull(a.missionTipWindow)

        // The mission tab label differs between unsigned and signed.
        a.refreshSignStatus(false)
        assertEquals("签到", a.mStates.tabMissionTipContent.get())
        a.refreshSignStatus(true)
        assertEquals("赚钱", a.mStates.tabMissionTipContent.get())
        // The mission tab is shown first, so the refresh flag has a fragment to reach.
        a.changeTabInfo(2)
        a.setMissionAllRefresh(true)
        assertTrue(a.missionFragment!!.allRefresh)

        a.window.decorView.byText("关于我们").performClick()
        a.window.decorView.byText("意见反馈").performClick()
        val opened = started()
        assertEquals(AboutUsActivity::class.java.name, opened[0].component!!.className)
        // Feedback is opened by intent action, not by activity class.
        assertEquals("com.alibaba.sdk.android.feedback.OPEN", opened[1].action)

        val data = Intent().putExtra("k", "v")
        // An activity result is passed on to UMShareAPI unchanged.
        shadowOf(a).callOnActivityResult(7, Activity.RESULT_OK, data)
        assertEquals(Triple(7, Activity.RESULT_OK, data), UMShareAPI.get(a).results.last())
    }

    @Test
    fun missionOpenBoxAcceptsOpenOnlyAfterTheCountdown() {
        var opens = 0
        var closes = 0
        val listener = object : MissionOpenBoxView.IOnTimeEndListener {
            override fun onClose() { closes++ }
            override fun onOpenClick() { opens++ }
        }
        val a = launch()
        // A box with a 2-second countdown.
        val box = MissionOpenBoxView(a, MissionOpenBoxBean(2), listener)
        val button = box.findViewById<TextView>(R.id.tvBtn)
        // The view's own click handler: blankj's global debouncing behind it is one static flag for the whole JVM.
        box.onClick(button)
        waitFor { button.text == "00:00:02" }
        // A click on the box during the countdown counts as no open.
        box.onClick(box.findViewById(R.id.ivBox))
        assertEquals(0, opens)
        waitFor { button.text == "00:00:01" }
        // This button click is counted as one open.
        box.onClick(button)
        assertEquals(1, opens)
        box.onClick(box.findViewById(R.id.ivClose))
        assertEquals(1, closes)
        // When the countdown runs out, the label goes back to its start text.
        waitFor { button.text == "开宝箱" }

        // Off the window the countdown holds still; back on it, it goes on.
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        // A 3-second box attached to the window, so its countdown runs.
        val shown = MissionOpenBoxView(a, MissionOpenBoxBean(3), listener).also { content.addView(it) }
        val shownButton = shown.findViewById<TextView>(R.id.tvBtn)
        waitFor { shownButton.text == "00:00:03" }
        content.removeView(shown)
        // Off the window for 1.5 s, the countdown stays at 3 s.
        Thread.sleep(1500)
        TestSupport.idle()
        assertEquals("00:00:03", shownButton.text)
        content.addView(shown)
        // Attached again, it counts on to 2 s.
        waitFor { shownButton.text == "00:00:02" }
    }
}
