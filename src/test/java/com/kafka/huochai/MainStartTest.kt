/*
 * Launches MainActivity under Robolectric through its full start-up path against BackendServer,
 * lets the main looper run, prints the shown texts, saves a PNG of the decor view and checks the
 * tab bar and first tab. The companion's @BeforeClass starts the server before the application
 * object exists. @Before applies the synchronous schedulers again for each test. @After takes the
 * controller down through pause, stop and destroy, which needs setup() to have run in the test.
 */
package com.kafka.huochai

import android.os.Looper
import com.kafka.huochai.ui.pages.activity.MainActivity
import com.kafka.huochai.ui.pages.fragment.TheaterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: launches MainActivity as Android does, prints what it shows and writes a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainStartTest {

    /**
     * buildActivity only makes the controller; onCreate runs when the test calls setup(), and
     * JUnit builds a new instance per test, so each test gets its own activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    companion object {
        /** Runs before Robolectric creates HCApplication, so the app's start-up requests meet the server, as on a device. */
        @BeforeClass
        @JvmStatic
        fun startServerFirst() {
            // R.string cannot be read before the application exists, so the base URL is matched
            // out of strings.xml by regex; the !! fails the class at once if no base_url entry is
            // found.
            TestSupport.setUp(Regex("name=\"base_url\">([^<]+)<").find(File("src/main/res/values/strings.xml").readText())!!.groupValues[1])
            // The self ad is consumed once per process, so an earlier class in this sandbox left the manager destroyed.
            // A new sandbox has no main looper yet, and HCApplication runs the manager's init itself.
            if (Looper.getMainLooper() != null) TestSupport.freshAcquisition()
        }
    }

    @Before
    fun setUp() = TestSupport.setUp()

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    @Test
    fun startShowsTabBarAndFirstTab() {
        val activity = controller.setup().get()
        // 1500 ms of looper time lets delayed start-up work posted to the main thread run before
        // the screen is read.
        TestSupport.idle(1500)
        val root = activity.window.decorView
        val texts = TestSupport.shownTexts(root)
        println("Screen texts: $texts")
        TestSupport.screenshot(root, "target/main-screen.png")
        // The seed's last view and netEarningSwitch (the 福利 tab) reach the screen.
        assertTrue(texts.containsAll(listOf("逆袭人生", "上次观看到【第1集】 2分5秒", "首页", "剧场", "福利", "我的")))
        assertEquals(0, activity.tabIndex)
        assertTrue(activity.homeSearchFragment is TheaterFragment)
        assertTrue(activity.homeSearchFragment!!.isVisible)
    }
}
