/*
 * Checks under Robolectric, against BackendServer, how DataRepository and HCSubscribe unwrap the
 * response envelope. On success the data reaches the requesters' results. A server error's code
 * and message reach onHandledError or a failure result, an unreachable server gives code -1, and a
 * 401 makes MainActivity log in again and store the new token. Request headers are held on
 * DataRepository itself and outlast a test, so setUp and tearDown both clear them, and tearDown
 * also stops the server. Results are gathered by values(), which must be called before the request
 * whose answer it should see.
 */
package com.kafka.huochai

import com.kafka.huochai.data.api.subscribers.HCSubscribe
import com.kafka.huochai.data.exception.ApiException
import com.kafka.huochai.data.repository.DataRepository
import com.kafka.huochai.domain.request.DramaOperaRequester
import com.kafka.huochai.domain.request.HomeFeedRequester
import com.kafka.huochai.domain.request.VipInfoRequester
import com.kafka.huochai.ui.pages.activity.MainActivity
import com.kunminx.architecture.domain.message.MutableResult
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import standin.server.BackendServer

/** The {code,msg,data} envelope and the error paths through DataRepository/HCSubscribe. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    @Before
    fun setUp() {
        TestSupport.setUp()
        // Clears a token left by an earlier test, such as the stale one set in the 401 test, so
        // requests go out without it.
        DataRepository.requestHeaders.clear()
    }

    /**
     * Set only by the 401 test; elsewhere it stays null and tearDown's safe calls do nothing.
     */
    private var mainController: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        mainController?.pause()?.stop()?.destroy() // unregisters its token receiver from the process-wide LocalBroadcastManager
        BackendServer.stop() // the next start() begins from the seed again
        DataRepository.requestHeaders.clear()
    }

    /**
     * Adds a forever observer that is never removed and returns the list it fills, so each value
     * posted after this call is recorded in order.
     */
    private fun <T> MutableResult<T>.values() = mutableListOf<T>().also { list -> observeForever { list.add(it) } }

    /**
     * Keeps the last onNext value and the last handled error, so startPOSTRequest can be checked
     * directly without a requester.
     */
    private class Recorder : HCSubscribe<String>() {
        var text: String? = null
        var error: ApiException? = null
        override fun onNext(t: String) { text = t }
        override fun onHandledError(apiE: ApiException) { error = apiE }
    }

    @Test
    fun successHandsTheDataComputedFromTheRequestToOnNext() {
        val collect = DramaOperaRequester()
        val collected = collect.getDramaCollectResult().values()
        val feed = HomeFeedRequester()
        val pages = feed.getNewHomeFeedResult().values()

        // Collecting 10007 before the feed fetch makes the second feed item the only collected
        // one: page 2 with size 5 covers 10006 to 10010, so isCollect reads false, true, false,
        // false, false.
        collect.collectDrama(10007, true)
        feed.getNewHomeFeedInfo(2, 5)

        assertEquals(listOf(""), collected)
        assertEquals((10006..10010).map { "$it" }, pages.single().map { it.unikeyId })
        assertEquals(listOf(false, true, false, false, false), pages.single().map { it.isCollect })
    }

    @Test
    fun serverFailureReachesOnHandledErrorWithItsCodeAndMessage() {
        val unknown = Recorder()
        // 99999 is no drama in the seed, so the server answers 404 with its message and onNext is
        // never called.
        DataRepository.getInstance().startPOSTRequest("/api/v1/drama/collect",
            hashMapOf<String?, Any>("unikeyId" to 99999, "collect" to true), unknown)
        assertNull(unknown.text)
        assertEquals(404 to "剧集不存在", unknown.error!!.let { it.errorCode to it.errBody })

        val vip = VipInfoRequester()
        val orders = vip.prePayResult.values()
        val failures = vip.prePayFailedResult.values()
        vip.prePay(1, "WECHAT")
        // prePay's result only arrives once the main looper has run.
        TestSupport.idle()
        assertTrue(orders.isEmpty())
        assertEquals(2001 to "请先绑定微信", failures.single().let { it.errorCode to it.errBody })
    }

    @Test
    fun networkFailureGivesCodeMinusOne() {
        // Stopping the server first makes the connection itself fail, which reaches the failure
        // result as code -1 instead of a server code.
        BackendServer.stop()
        val vip = VipInfoRequester()
        val failures = vip.fastPlayVipFailedResult.values()
        vip.getFastPlayVipInfo()
        TestSupport.idle()
        assertEquals(-1, failures.single().errorCode)
    }

    @Test
    fun unauthorizedBroadcastsTokenInvalidAndTheNewTokenIsSentBack() {
        // The activity is built so its token-invalid receiver is registered; idling lets its
        // start-up requests finish before the header is replaced with a token the server rejects.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { mainController = it }.get()
        TestSupport.idle()
        DataRepository.requestHeaders["x-access-token"] = "Tstale"
        val users = main.requester.userInfoResult.values()

        main.requester.getUserInfo() // 401: MainActivity's receiver logs in again by token
        TestSupport.idle()
        // The new login stores its token in MMKV under accessToken; the checks below require it to
        // differ from the stale one and to be the header sent next.
        val token = MMKV.defaultMMKV().decodeString("accessToken", "")!!
        assertTrue(users.isEmpty())
        assertTrue(token.startsWith("T"))
        assertNotEquals("Tstale", token)
        assertEquals(token, DataRepository.requestHeaders["x-access-token"])

        main.requester.getUserInfo() // the server knows the issued token
        assertFalse(users.single().isLogin)
    }
}
