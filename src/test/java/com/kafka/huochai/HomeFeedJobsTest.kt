/*
 * Drives the home feed tab through a real MainActivity under Robolectric with native graphics, one
 * test per job of the tab. setUp launches the activity. The property getters look up the fragment,
 * pager, current VideoView, player and operation layer again on every read, so they follow page
 * changes, relaunches and rebuilt views. Actions arrive in three ways: clicks on visible labels,
 * LocalBroadcastManager broadcasts whose action starts with the app prefix and which carry a
 * VideoItem, and pager or touch events. Outcomes are read from item fields, CommonManager's like
 * store, MobclickAgent events, BackendServer.reports and started intents. Tests that edit the seed
 * or stop the server bring it back with TestSupport.setUp.
 */
package com.kafka.huochai

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.playerkit.player.Player
import com.bytedance.playerkit.player.playback.VideoView
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.video.layer.FindDramaOperaLayer
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.FindDramaPageView
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.FindDramaVideoSceneView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kafka.huochai.manager.CommonManager
import com.kafka.huochai.manager.GetUserByMoneyManager
import com.kafka.huochai.ui.pages.activity.FullVideoActivity
import com.kafka.huochai.ui.pages.activity.MainActivity
import com.kafka.huochai.ui.pages.activity.SearchActivity
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.plugins.RxAndroidPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.server.BackendServer
import java.io.File
import java.io.Serializable
import java.net.URL

/**
 * The home feed tab (HomeRecommendFragment) driven through MainActivity. Same sandbox as MainStartTest
 * (NATIVE graphics): each sandbox loads its own BackendServer, and only one can hold the base_url port.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeFeedJobsTest {
    /**
     * Set by launch(); close() checks isInitialized because setUp may fail before the first
     * launch.
     */
    private lateinit var ctrl: ActivityController<MainActivity>
    /**
     * These getters are evaluated on each read. After a page change, a relaunch or a reattached
     * fragment they return the current objects, not the ones seen earlier.
     */
    private val act get() = ctrl.get()
    private val frag get() = act.homeFragment!!
    private val pv: FindDramaPageView get() = frag.requireView().findViewById<FindDramaVideoSceneView>(R.id.sceneView).pageView()
    /**
     * The current page's VideoView; the cast fails if the current item view is not one.
     */
    private val player: Player get() = (pv.currentItemView as VideoView).player()
    private val layer get() = (pv.currentItemView as VideoView).layerHost()!!.findLayer(FindDramaOperaLayer::class.java)!!
    /**
     * Parses stubs/seed.json on every read, so a test that edits the returned object changes only
     * its own copy.
     */
    private val seed get() = JsonParser.parseString(File("stubs/seed.json").readText()).asJsonObject
    private fun dramas(s: JsonObject = seed) = s["dramas"].asJsonArray.map { it.asJsonObject }
    private fun urls(d: JsonObject) = d["playUrls"].asJsonArray.map { it.asString }

    @Before
    fun setUp() {
        TestSupport.setUp()
        // Both lists accumulate across tests; clearing them lets each test count only its own
        // reports and events.
        BackendServer.reports.clear()
        MobclickAgent.events.clear()
        launch()
    }

    /** Closes the previous activity: LocalBroadcastManager outlives a test, and its receivers with it. */
    @After
    fun close() {
        if (!::ctrl.isInitialized) return
        // GetUserByMoneyManager is reached statically, so the activity is taken out of its
        // listeners before the controller closes it.
        GetUserByMoneyManager.removeListener(act)
        ctrl.close()
    }

    private fun launch() {
        // A relaunch within a test first closes the earlier activity, leaving one MainActivity
        // registered for the broadcasts.
        if (::ctrl.isInitialized) close()
        ctrl = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs the main looper for 1500 ms so start-up requests and delayed posts have landed
        // before the test looks.
        TestSupport.idle(1500)
    }

    /**
     * Depth-first, with the parent tested before its children; returns the first match in that
     * order, or null when nothing matches.
     */
    private fun find(v: View, pred: (View) -> Boolean): View? {
        if (pred(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), pred)?.let { return it }
        return null
    }

    /**
     * Only a visible TextView with exactly this text matches, so a label hidden by the other state
     * of a toggle is not found.
     */
    private fun text(v: View, t: String) = find(v) { it is TextView && it.visibility == View.VISIBLE && it.text.toString() == t }

    /**
     * Clicks the parent of the visible tab label; a missing label fails with a null pointer.
     */
    private fun tab(label: String) {
        (text(act.window.decorView, label)!!.parent as View).performClick()
        TestSupport.idle(1500)
    }

    private fun home() {
        tab("首页")
        // Each read of nextStartedActivity removes one intent, so this drains whatever the tab
        // switch opened and later started() checks see only new activities.
        while (shadowOf(act).nextStartedActivity != null) Unit
    }

    /** Taps a label of the operation layer on the current page. */
    private fun tap(label: String) {
        // Searches only the current page's item view, so the same label on a neighbouring page is
        // never clicked.
        text(pv.currentItemView!!, label)!!.performClick()
        TestSupport.idle()
    }

    /**
     * The item defaults to the current page's data at the time of the call; the long-press extra
     * is added only when a value is given.
     */
    private fun send(action: String, item: VideoItem? = pv.currentData, longPress: Boolean? = null) {
        // The cast to Serializable? selects the Serializable overload of putExtra and lets a null
        // item be sent.
        val intent = Intent("com.kafka.huochai/$action").putExtra("extra_video_item", item as Serializable?)
        longPress?.let { intent.putExtra("extra_long_press", it) }
        LocalBroadcastManager.getInstance(act).sendBroadcast(intent)
        TestSupport.idle()
    }

    private fun select(page: Int) {
        // Jumps without smooth scrolling; the 500 ms idle lets page-change callbacks and any
        // load-more request finish.
        pv.viewPager().setCurrentItem(page, false)
        TestSupport.idle(500)
    }

    private fun touch(action: Int, y: Float) {
        val t = SystemClock.uptimeMillis()
        // Each call dispatches a single event at x 40 on the touch overlay, with its down time
        // equal to its event time.
        frag.requireView().findViewById<TextView>(R.id.touchView).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 40f, y, 0))
    }

    /** ToastUtils shows its text in a custom view. */
    private fun toastText() = (find(ShadowToast.getLatestToast().view!!) { it is TextView } as TextView).text.toString()

    /**
     * Each recorded event pairs an id with its attribute map; this returns the maps for one id in
     * the order they were sent.
     */
    private fun events(id: String) = MobclickAgent.events.filter { it.first == id }.map { it.second }
    private fun reports(path: String) = BackendServer.reports.filter { it.first == "/api/v1/report/$path" }.map { it.second }
    /**
     * Takes the next started activity and fails unless it is of the given class; a missing intent
     * fails with a null pointer.
     */
    private fun started(cls: Class<*>): Intent = shadowOf(act).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }

    /**
     * Reads the drama's collect flag back from the server's own feed; a page size of 50 puts every
     * seeded drama on one page, and first() fails if the id is absent.
     */
    private fun serverCollect(id: String): Boolean =
        JsonParser.parseString(URL(act.getString(R.string.base_url) + "/api/v1/drama/feed?pageSize=50").readText())
            .asJsonObject["data"].asJsonArray.map { it.asJsonObject }.first { it["unikeyId"].asString == id }["isCollect"].asBoolean

    private fun missionSeconds(): Int {
        val t = (find(act.window.decorView) { it.tag == "missionViewVideo" } as TextView).text.toString()
        // Takes the first number of the "N/Ms" text, so "12/60s" gives 12.
        return Regex("(\\d+)/\\d+s").find(t)!!.groupValues[1].toInt()
    }

    // Job 1: the first page maps the server's dramas (those with a play URL) once, seeds like counts once, hides loading.
    @Test
    fun firstPageShowsDramasWithPlayUrlAndSeedsLikes() {
        // The seed has no drama without a play URL, so this run serves a copy with the second one's URLs removed.
        val copy = seed.also { dramas(it)[1].add("playUrls", JsonArray()) }
        // The edited seed goes to a temp file that is deleted when the JVM exits.
        val file = File.createTempFile("seed", ".json").apply { writeText(copy.toString()); deleteOnExit() }
        // The next server start reads its seed from this file; stopping the server lets
        // TestSupport.setUp start it on the edited copy.
        System.setProperty("standin.seed", file.path)
        BackendServer.stop()
        try {
            TestSupport.setUp()
            // Answers reach the main thread after the tab's onResume, as on a device.
            RxAndroidPlugins.setMainThreadSchedulerHandler(null)
            home()
            // Page 1 holds the first ten dramas; with the second one's URLs removed, nine remain,
            // as the next assertion pins.
            val expected = dramas(copy).take(10).filter { urls(it).isNotEmpty() }
            assertEquals(9, expected.size)
            assertEquals(expected.map { it["unikeyId"].asString }, pv.items.map { it.unikeyId })
            assertEquals(expected.map { urls(it)[0] }, pv.items.map { it.url })
            assertEquals(expected.map { it["videoName"].asString }, pv.items.map { it.videoName })
            for (item in pv.items) {
                // Each item's seeded like count lies between 5000 and 9998 and is the same number
                // CommonManager keeps for that drama.
                assertTrue(item.upvoteTimes in 5000L..9998L)
                assertEquals(item.upvoteTimes, CommonManager.getLikeNum(item.unikeyId.toLong()).toLong())
            }
            assertEquals(View.GONE, find(frag.requireView()) { it is LottieAnimationView }!!.visibility)
            assertTrue(player.isPlaying())
        } finally {
            // Restores the default seed even when an assertion fails; stopping the server makes
            // the next start read it.
            System.clearProperty("standin.seed")
            BackendServer.stop()
        }
    }

    // Job 1: load-more asks for the next page; an empty page restarts at page 1, whose like counts are kept.
    @Test
    fun loadMoreFetchesNextPagesAndRestartsAfterEmptyPage() {
        home()
        val firstLikes = pv.items.map { it.upvoteTimes }
        // Selecting the last page asks for the next page of the feed; ads are mixed into the
        // pager, so real() leaves them out.
        select(pv.items.size - 1)
        val real = { pv.items.filter { !it.isAdView } }
        assertEquals(dramas().map { it["unikeyId"].asString }, real().map { it.unikeyId })
        select(pv.items.size - 1) // page 3 is empty
        // Page 1 gave 10 dramas and page 2 the remaining 2, making 12; the empty page 3 adds none.
        assertEquals(12, real().size)
        // Stepping off the last page and back onto it asks again, now for page 1, whose 10 dramas
        // bring the count to 22.
        select(pv.items.size - 2)
        select(pv.items.size - 1)
        assertEquals(22, real().size)
        // The dramas loaded again carry the same like counts as on their first load.
        assertEquals(firstLikes, real().drop(12).map { it.upvoteTimes })
    }

    // Job 1: an empty pager refetches when shown and when resumed; hiding and pausing stop playback.
    @Test
    fun emptyPagerRefetchesOnShowAndResumeAndHideOrPauseStopsPlayback() {
        // With the server down the first fetch fails and the pager stays empty.
        BackendServer.stop()
        home()
        assertEquals(0, pv.items.size)
        tab("剧场")
        // The server is back, and showing the tab again fetches because the pager is empty.
        TestSupport.setUp()
        home()
        assertEquals(10, pv.items.count { !it.isAdView })
        assertTrue(player.isPlaying())
        tab("剧场")
        assertFalse(player.isPlaying())
        home()
        assertTrue(player.isPlaying())
        ctrl.pause()
        assertFalse(player.isPlaying())

        // This run launches with the server up and stops it only before the tab is shown, so just
        // the tab's own fetch fails and the loading animation stays visible.
        BackendServer.stop()
        TestSupport.setUp()
        launch()
        BackendServer.stop()
        home()
        assertEquals(View.VISIBLE, find(frag.requireView()) { it is LottieAnimationView }!!.visibility)
        TestSupport.setUp()
        // Pause and resume, with the server back, refetch into the empty pager and start playback.
        ctrl.pause().resume()
        TestSupport.idle(500)
        assertEquals(10, pv.items.count { !it.isAdView })
        assertTrue(player.isPlaying())
    }

    // Job 2: like toggles and saves count and state, shown on the layer; ignored while the tab is hidden, heard
    // again after a return from another page and on a new view.
    @Test
    fun likeTogglesAndSavesCountAndStateOnlyWhileShown() {
        home()
        val item = pv.currentData
        val n = item.upvoteTimes
        val id = item.unikeyId.toLong()
        // The label shows the count followed by one word when the item is not liked and another
        // when it is, so each tap also checks what the layer shows.
        tap("$n 点赞")
        assertTrue(item.isUpvote)
        assertEquals(n + 1, item.upvoteTimes)
        // The new count and state are saved in CommonManager under the drama's numeric id.
        assertEquals((n + 1).toInt(), CommonManager.getLikeNum(id))
        assertTrue(CommonManager.getIsLike(id))
        tap("${n + 1} 已赞")
        assertFalse(CommonManager.getIsLike(id))
        assertEquals(n.toInt(), CommonManager.getLikeNum(id))
        assertTrue(text(layer, "$n 点赞") != null)
        tab("剧场")
        // Sent while the theater tab is shown: the like is ignored, so the item stays unliked.
        send("like_click", item)
        assertFalse(item.isUpvote)
        home()
        // After a stop and restart the tab still hears its broadcasts: the tap below likes the
        // item again.
        ctrl.pause().stop()
        ctrl.restart().resume()
        TestSupport.idle()
        tap("$n 点赞")
        assertTrue(item.isUpvote)
        // Detach and attach rebuild the fragment's view, giving a new pager whose current item
        // carries the saved like state.
        act.supportFragmentManager.beginTransaction().detach(frag).commitNow()
        act.supportFragmentManager.beginTransaction().attach(frag).commitNow()
        TestSupport.idle(1500)
        val shown = pv.currentData // the same drama, liked above
        tap("${n + 1} 已赞")
        assertFalse(shown.isUpvote)
    }

    // Job 2: collect toggles the drama on the server; an unknown drama's error text is toasted.
    @Test
    fun collectTogglesServerStateAndToastsError() {
        home()
        val item = pv.currentData
        val was = item.isCollect
        // The label has one text for a collected drama and another for one not collected; the tap
        // flips the state.
        tap(if (was) "已追" else "追剧")
        assertEquals(!was, item.isCollect)
        // The toggle is read back from the server, not only from the item.
        assertEquals(!was, serverCollect(item.unikeyId))
        assertTrue(text(layer, if (was) "追剧" else "已追") != null)
        // 424242 is unknown to the server; its error message is toasted and the shown item's
        // collect state is left unchanged.
        send("collect_click", VideoItem().apply { unikeyId = "424242" })
        assertEquals("剧集不存在", toastText())
        assertEquals(!was, item.isCollect)
    }

    // Job 2: "full video" opens FullVideoActivity for result with a report, or search by name for dramaType 2.
    @Test
    fun fullVideoOpensFullVideoOrSearchForType2() {
        home()
        val item = pv.currentData
        tap("看全集")
        // Opened for a result with request code 1000; the last test of this class sends that
        // result back.
        val full = shadowOf(act).nextStartedActivityForResult
        assertEquals(FullVideoActivity::class.java.name, full.intent.component!!.className)
        assertEquals(1000, full.requestCode)
        assertEquals(item.unikeyId, (full.intent.getSerializableExtra("videoInfo") as VideoItem).unikeyId)
        assertEquals(listOf(item.unikeyId), reports("full-video-click").map { it["unikeyId"] })
        assertEquals(listOf("看全集"), events("home_feed").map { it["name"] })
        // With dramaType 2 the same tap opens a search by the drama's name, and no further report
        // is sent.
        item.dramaType = 2
        tap("看全集")
        val search = started(SearchActivity::class.java)
        assertEquals(item.videoName, search.getStringExtra("searchKey"))
        assertTrue(search.getBooleanExtra("isSearch", false))
        assertEquals(1, reports("full-video-click").size)
    }

    // Job 2: search, full search (not for a nameless item) and back to tab 0.
    @Test
    fun searchFullSearchAndBack() {
        home()
        tap("搜索")
        // The plain search opens with an empty search key.
        assertEquals("", started(SearchActivity::class.java).getStringExtra("searchKey"))
        send("full_search_click")
        val full = started(SearchActivity::class.java)
        assertEquals(pv.currentData.videoName, full.getStringExtra("searchKey"))
        assertTrue(full.getBooleanExtra("isFullSearch", false))
        // An item without a name starts no search.
        send("full_search_click", VideoItem())
        assertNull(shadowOf(act).nextStartedActivity)
        send("back_click")
        // back_click selects tab index 0, which shows homeSearchFragment and hides the feed
        // fragment.
        assertEquals(0, act.tabIndex)
        assertTrue(act.homeSearchFragment!!.isVisible)
        assertFalse(frag.isVisible)
    }

    // Job 2: long press switches the layer's speed mode; desc and seek are reported only while shown.
    @Test
    fun longPressDescAndSeek() {
        home()
        // A long press on the layer shows the speed label; a longPress broadcast carrying false
        // removes it.
        layer.performLongClick()
        TestSupport.idle()
        assertTrue(text(layer, "2倍速") != null)
        send("longPress", longPress = false)
        assertNull(text(layer, "2倍速"))
        tap("简介")
        send("user_seek_stop")
        assertEquals(listOf("简介", "拖动进度条"), events("home_feed").map { it["name"] })
        val item = pv.currentData
        // Once the tab is hidden, desc and seek broadcasts add no events, so the count stays at 2.
        tab("剧场")
        send("desc_click", item)
        send("user_seek_stop", item)
        assertEquals(2, events("home_feed").size)
    }

    // Job 2: video start and pause drive the watch-video mission's timer.
    @Test
    fun videoStartAndPauseDriveWatchMission() {
        home()
        // The first call only fetches the mission, so the second call is needed to show it.
        act.onMissionViewVideo() // fetches the mission, then shows it
        act.onMissionViewVideo()
        // Pausing first makes sure no timer is running before the first reading.
        send("video_pause")
        val before = missionSeconds()
        // Over 1.1 s of real time while paused, the shown seconds do not move.
        Thread.sleep(1100)
        send("video_pause")
        assertEquals(before, missionSeconds())
        send("video_start")
        Thread.sleep(1100) // the mission counts wall-clock time
        send("video_pause")
        assertTrue(missionSeconds() > before)
    }

    // Job 3: a page change reports each video once to the server and sends show/leave events.
    @Test
    fun pageChangesReportEachVideoOnceAndSendShowLeaveEvents() {
        home()
        // Page 0 is shown at launch, then 1, 0, 1: that gives show events at 0, 1, 0, 1 and leave
        // events at 0, 1, 0, yet only two server reports because each video is reported once.
        select(1)
        select(0)
        select(1)
        val ids = pv.items.take(2).map { it.videoId.toString() }
        assertTrue(ids[0] != ids[1])
        assertEquals(ids, reports("grass").map { it["videoId"] })
        assertEquals(listOf(0, 1, 0, 1), events("grass_video_show").map { it["position"] })
        assertEquals(listOf(0, 1, 0), events("grass_video_leave").map { it["position"] })
        assertEquals(pv.items[0].videoName, events("grass_video_leave")[0]["videoName"])
    }

    // Job 4: prepared seeks to the item's progress; completion plays the item's next URL with its like, then wraps to the first.
    @Test
    fun preparedSeeksAndCompletionPlaysNextUrlThenWraps() {
        home()
        // The item's progress is 0, so the seek on prepare leaves the player at 0.
        assertEquals(0L, player.getCurrentPosition())
        val urls = urls(dramas()[0])
        val n = pv.currentData.upvoteTimes
        // The like is given before completion to check that it carries over to the next URL's
        // item.
        tap("$n 点赞")
        // Completion moves to the drama's next URL, index 0 to 1; with two URLs, the second
        // completion wraps back to index 0.
        player.complete()
        TestSupport.idle()
        assertEquals(urls[1], pv.currentData.url)
        assertEquals(1, pv.currentData.m3u8Index)
        assertEquals(dramas()[0]["videoName"].asString, pv.currentData.videoName)
        assertEquals(true to n + 1, pv.currentData.isUpvote to pv.currentData.upvoteTimes)
        assertTrue(player.isPlaying())
        player.complete()
        TestSupport.idle()
        assertEquals(urls[0], pv.currentData.url)
        assertEquals(0, pv.currentData.m3u8Index)
    }

    // Job 5: a tap on the overlay is replayed on the pager; a swipe drags one page, a second one is refused while it moves.
    @Test
    fun touchOverlayReplaysTapsAndDragsOnePage() {
        home()
        // Puts the search view on the layer so that the tap replayed on the pager reaches it.
        layer.showSearch()
        TestSupport.idle()
        // A down at y 20 and an up at y 30 move only 10 px and count as a tap, which opens the
        // full search and leaves the pager on page 0.
        touch(MotionEvent.ACTION_DOWN, 20f)
        touch(MotionEvent.ACTION_UP, 30f)
        TestSupport.idle()
        assertTrue(started(SearchActivity::class.java).getBooleanExtra("isFullSearch", false))
        assertEquals(0, pv.currentItem)
        // An up from 300 to 100 drags the pager by one page; the second swipe comes while the
        // pager still moves and is refused with a single toast.
        touch(MotionEvent.ACTION_DOWN, 300f)
        TestSupport.idle(100)
        touch(MotionEvent.ACTION_UP, 100f)
        touch(MotionEvent.ACTION_DOWN, 300f)
        touch(MotionEvent.ACTION_UP, 100f)
        TestSupport.idle()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("下集正在加载中，请稍等", toastText())
        // Once the drag settles, the pager rests on page 1.
        TestSupport.idle(1500)
        assertEquals(1, pv.currentItem)
    }

    // Job 6: FullVideoActivity's result copies follow and like, seeks on the same episode, replaces on another.
    @Test
    fun fullVideoResultCopiesStateAndSeeksOrReplaces() {
        home()
        val item = pv.currentData
        val n = item.upvoteTimes
        tap("看全集")
        val full = shadowOf(act).nextStartedActivityForResult
        // Paused and stopped as if FullVideoActivity covered it; the result is delivered on the
        // way back, before resume.
        ctrl.pause().stop()
        // The same episode, followed and liked there.
        val back = VideoItem.createUrlItem(item.url, item.coverImg).apply {
            // Same URL as the shown item, so it counts as the same episode: follow goes to every
            // item, the like to the shown item, and the player seeks to 35000 ms.
            isFollow = true; isUpvote = true; upvoteTimes = n + 1; progress = 35000
        }
        ctrl.restart()
        shadowOf(act).receiveResult(full.intent, Activity.RESULT_OK, Intent().putExtra("videoInfo", back))
        ctrl.resume()
        TestSupport.idle()
        assertTrue(pv.items.all { it.isFollow })
        assertTrue(item.isUpvote)
        assertEquals(n + 1, item.upvoteTimes)
        assertTrue(text(layer, "${n + 1} 已赞") != null)
        assertTrue(text(layer, "已追") != null)
        assertEquals(35000L, player.getCurrentPosition())
        // A URL of another episode replaces the shown item with the returned object itself and
        // seeks to its 7000 ms.
        val other = VideoItem.createUrlItem(urls(dramas()[0])[1], item.coverImg).apply { videoName = "第2集"; progress = 7000 }
        shadowOf(act).receiveResult(full.intent, Activity.RESULT_OK, Intent().putExtra("videoInfo", other))
        TestSupport.idle()
        assertSame(other, pv.currentData)
        assertEquals(7000L, player.getCurrentPosition())
        assertTrue(text(pv.currentItemView!!, "第2集") != null)
    }
}
