/*
 * Robolectric tests of the ad setup MainActivity reads from the backend. setUp serves a changed
 * seed whose ad ids and timings differ from AdCodes' own, restarts BackendServer on the port of
 * base_url, and resets every process-wide ad holder. Each test starts MainActivity through
 * start(), which records it so tearDown can destroy it. Checks go through AdCodes fields, MMKV
 * keys, the reports BackendServer logged and AdNetwork.shownAds.
 */
package com.kafka.huochai

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.adnet.standin.AdNetwork
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.FindDramaVideoSceneView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kafka.huochai.app.AdCodes
import com.kafka.huochai.app.CommonCodes
import com.kafka.huochai.data.repository.DataRepository
import com.kafka.huochai.manager.GMAdPriceManager
import com.kafka.huochai.manager.NativeAdManager
import com.kafka.huochai.ui.pages.activity.MainActivity
import com.kafka.huochai.ui.pages.activity.OutsideVideoWebActivity
import com.kafka.huochai.util.CommonUtils
import com.tencent.mmkv.MMKV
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
import standin.server.BackendServer
import java.io.File

/** The server's ad config (slots 1, 2, 9, 52 and the big reward list) and the jobs it drives. */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    /**
     * A getter, so each use fetches the default MMKV instance again.
     */
    private val mmkv get() = MMKV.defaultMMKV()
    /**
     * Every activity started by start(), kept so tearDown can destroy it.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun setUp() {
        TestSupport.setUp()
        // The seed's ad config equals AdCodes' own ids and defaults: serve a changed copy instead.
        val seed = JsonParser.parseString(File("stubs/seed.json").readText()).asJsonObject
        seed.add("adConfigs", Gson().toJsonTree(mapOf(
            "1" to slot(0, "21001", "201001", plOn = false),
            "2" to slot(45, "21002", "201002"),
            "9" to slot(60, "21009", "201009", plOn = false),
            "52" to slot(0, "21052", "201052").apply {
                addProperty("feedFreezeTime", 3); addProperty("feedAdload", 4); addProperty("feedAdBeginning", 3)
            })))
        // Ten big-reward entries, 101 to 110, whose ids are "P" or "G" followed by the number, so
        // the test can tell each slot's ids apart.
        seed.add("bigRewards", Gson().toJsonTree((101..110).map { mapOf("awardId" to it, "pyroLinkId" to "P$it", "groMoreId" to "G$it") }))
        // Written to a temp file that is deleted when the JVM exits.
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        System.setProperty("standin.seed", file.path)
        // Restarted so the server reads the new seed, on base_url's port so the app's requests
        // reach it.
        BackendServer.stop()
        BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port)
        // AdCodes and the managers are process-wide: back to the ids written in AdCodes.kt.
        AdCodes::class.java.declaredFields.filter { it.type == Pair::class.java }.forEach { f ->
            f.isAccessible = true
            // The second element of each Pair is its slot key in the id maps.
            val slot = (f.get(AdCodes) as Pair<*, *>).second
            // A field name containing "CSJ" takes its id from gmAdsMap; every other field takes it
            // from plAdsMap.
            f.set(AdCodes, (if ("CSJ" in f.name) AdCodes.gmAdsMap else AdCodes.plAdsMap)[slot])
        }
        NativeAdManager.updateAdId()
        (NativeAdManager::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(NativeAdManager) as MutableMap<*, *>).clear()
        // Back to 30 s, so the 45_000 that the first test expects can only come from slot 2's time
        // of 45.
        CommonCodes.BACK_HOME_TIME = 30_000
        AdNetwork.shownAds.clear()
        DataRepository.requestHeaders.clear()
    }

    @After
    fun tearDown() {
        started.forEach { it.pause().stop().destroy() } // unregisters their receivers from the process-wide managers
        System.clearProperty("standin.seed")
        BackendServer.stop()
    }

    private fun slot(time: Int, pl: String, gm: String, plOn: Boolean = true) = JsonObject().apply {
        addProperty("time", time); addProperty("pyroLinkId", pl); addProperty("groMoreId", gm)
        addProperty("pyroLinkSwitch", plOn); addProperty("groMoreSwitch", true)
    }

    private fun start(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it); TestSupport.idle() }

    /**
     * Counts one report per ad show tried.
     */
    private fun adClicks() = BackendServer.reports.count { it.first == "/api/v1/report/ad-click" }

    /**
     * With an access token, the first run applies the server config. Slot 1 and slot 2 ids reach
     * AdCodes and MMKV, slot 1's pyroLink switch being off is reflected, slot 2's time of 45
     * becomes 45_000 ms, and big reward 101 and 110 get their seeded ids.
     */
    @Test
    fun firstRunWithTokenAppliesServerConfigThroughSdkInitCallback() {
        mmkv.encode("accessToken", "T1")
        start()

        assertTrue(mmkv.decodeBool("hasShowPriWarn", false))
        assertTrue(BackendServer.reports.any { it.first == "/api/v1/report/self-render-ad" })
        assertEquals("21001" to "201001", AdCodes.COLD_SPLASH_ID_1.first to AdCodes.COLD_SPLASH_CSJ_ID_1.first)
        assertEquals("21001" to "201001", mmkv.decodeString("pl1Id") to mmkv.decodeString("gm1Id"))
        assertFalse(GMAdPriceManager.isPLOpen(1))
        assertEquals("21002" to "201002", AdCodes.SPLASH_BZ_ID_2.first to AdCodes.SPLASH_CSJ_ID_2.first)
        assertEquals(45_000, CommonCodes.BACK_HOME_TIME)
        assertEquals(listOf("P101", "G101", "P110", "G110"), listOf(AdCodes.BIG_REWARD_ID_101, AdCodes.BIG_REWARD_CSJ_ID_101,
            AdCodes.BIG_REWARD_ID_110, AdCodes.BIG_REWARD_CSJ_ID_110).map { it.first })
    }

    /**
     * Without a token, the first run keeps AdCodes' own slot 1 id and stores nothing in MMKV. The
     * second start finds hasShowPriWarn set and applies the server ids at once.
     */
    @Test
    fun firstRunWithoutTokenSkipsConfigAndLaterRunAsksAtOnce() {
        start()
        assertEquals("12547", AdCodes.COLD_SPLASH_ID_1.first)
        assertNull(mmkv.decodeString("pl1Id"))

        start() // hasShowPriWarn is now stored
        assertEquals("21001", AdCodes.COLD_SPLASH_ID_1.first)
    }

    /**
     * Slot 9's time of 60 means no show at 59 s and one show by 60.5 s. While the web page covers
     * the main activity, 60 more seconds bring neither a show nor a try. After returning, a second
     * show comes within 61 s.
     */
    @Test
    fun userStayInterstitialShowsAfterItsTimeUnlessBlockedPageOnTopThenReArms() {
        mmkv.encode("hasShowPriWarn", true)
        val main = start()
        TestSupport.idle(59_000)
        assertTrue(AdNetwork.shownAds.isEmpty())
        TestSupport.idle(1_500)
        assertEquals(listOf("201009"), AdNetwork.shownAds.map { it.adId }) // slot 9's PyroLink switch is off
        assertEquals(1, adClicks())

        main.get().findViewById<View>(R.id.llLastView)!!.performClick() // the last-view card opens the web page
        // Built from the intent the main activity started, so the web page is the activity on top.
        val web = Robolectric.buildActivity(OutsideVideoWebActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        // Paused and stopped, as it would be under a newly opened activity.
        main.pause().stop()
        TestSupport.idle(60_000)
        assertEquals(1, AdNetwork.shownAds.size)
        assertEquals(1, adClicks()) // no show was tried over the blocked page

        web.pause().stop().destroy()
        main.restart().resume()
        TestSupport.idle(61_000) // it asked for slot 9 again 500 ms after the blocked try
        assertEquals(listOf("201009", "201009"), AdNetwork.shownAds.map { it.adId })
    }

    /**
     * After a recreate, each 60.6 s window, just over slot 9's 60 s period, adds exactly one try;
     * a second running loop would double the count.
     */
    @Test
    fun recreatedMainActivityRunsOneUserStayLoop() {
        mmkv.encode("hasShowPriWarn", true)
        start().recreate() // a rotation: the requester stays, the old activity's observer and pending try go
        TestSupport.idle(60_600)
        assertEquals(1, adClicks()) // one try a period
        TestSupport.idle(60_600)
        assertEquals(2, adClicks())
    }

    /**
     * The seeded slot 52 says feedAdBeginning 3 and feedAdload 4. After paging through six pages,
     * the first ad sits at index 3 and the next comes after four videos, at 8, among 12 items.
     */
    @Test
    fun homeFeedPagingInsertsPreloadedNativeAdsWhereSlotRulesSay() {
        mmkv.encode("hasShowPriWarn", true)
        val main = start().get()
        assertEquals(4 to 3, CommonUtils.getAdConfigBean().let { it.feedAdload to it.feedAdBeginning })

        main.findViewById<ViewGroup>(R.id.llBottom)!!.getChildAt(0).performClick() // the 首页 tab
        TestSupport.idle(100)
        // Tapping child 0 of the bottom bar sets tabIndex to 1.
        assertEquals(1, main.tabIndex)
        val pageView = main.homeFragment!!.requireView().findViewById<FindDramaVideoSceneView>(R.id.sceneView)!!.pageView()
        // Each page change lets the feed load more items and insert ads before the next step.
        for (page in 1..6) {
            pageView.viewPager().currentItem = page
            TestSupport.idle(100)
        }
        assertEquals(12, pageView.items.size)
        assertEquals(listOf(3, 8), pageView.items.indices.filter { pageView.items[it].isAdView })
        // Preloaded for slot 52 with the server's id: slot 52's config comes last, and handleAdId hands it on at once.
        assertEquals("广告 21052", (pageView.items[3].adView as TextView).text.toString())
    }
}
