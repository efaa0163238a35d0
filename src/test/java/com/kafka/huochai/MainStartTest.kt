package com.kafka.huochai

import com.kafka.huochai.ui.pages.activity.MainActivity
import com.kafka.huochai.ui.pages.fragment.TheaterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: launches MainActivity as Android does, prints what it shows and writes a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainStartTest {

    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    @Before
    fun setUp() = TestSupport.setUp()

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    @Test
    fun startShowsTabBarAndFirstTab() {
        val activity = controller.setup().get()
        TestSupport.idle(1500)
        val root = activity.window.decorView
        val texts = TestSupport.shownTexts(root)
        println("Screen texts: $texts")
        TestSupport.screenshot(root, "target/main-screen.png")
        assertTrue(texts.containsAll(listOf("首页", "剧场", "我的")))
        assertEquals(0, activity.tabIndex)
        assertTrue(activity.homeSearchFragment is TheaterFragment)
        assertTrue(activity.homeSearchFragment!!.isVisible)
    }
}
