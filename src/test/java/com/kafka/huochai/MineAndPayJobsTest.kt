/*
 * Drives MainActivity's mine tab and VIP pay popup against BackendServer, with the WeChat API
 * replaced by a Proxy that answers isWXAppInstalled from installed and records each sent request
 * in sent. setUp builds and resumes the activity, swaps in the proxy, opens the mine tab and drops
 * the start-up's intent, so every test starts on that tab with no pending intent. Tests then tap
 * views, advance the main looper and read toasts, started intents, adapter lists and a private
 * popup field. tearDown takes the activity out of the manager's listeners and, when a test
 * reseeded, restarts the server on the shared seed.
 */
package com.kafka.huochai

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.bumptech.glide.R as GlideR
import com.kafka.huochai.app.HCApplication
import com.kafka.huochai.data.bean.PayTypeBean
import com.kafka.huochai.data.bean.VipProductInfo
import com.kafka.huochai.data.repository.DataRepository
import com.kafka.huochai.databinding.FragmentMineBindingImpl
import com.kafka.huochai.manager.GetUserByMoneyManager
import com.kafka.huochai.ui.pages.activity.AboutUsActivity
import com.kafka.huochai.ui.pages.activity.CacheVideoPlayActivity
import com.kafka.huochai.ui.pages.activity.MainActivity
import com.kafka.huochai.ui.pages.activity.SearchActivity
import com.kafka.huochai.ui.pages.activity.VipShareOpenActivity
import com.kafka.huochai.ui.views.PayPopup
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.server.BackendServer
import java.io.File
import java.lang.reflect.Proxy

/** The mine tab and the VIP pay popup, driven from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // same sandbox as MainStartTest, so one BackendServer holds the port
class MineAndPayJobsTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var act: MainActivity
    /**
     * Every BaseReq passed to the proxy's sendReq, in order; the proxy's other methods answer
     * false, 0 or null by return type, because a handler returning null for a primitive return
     * type makes the call throw NullPointerException.
     */
    private val sent = mutableListOf<BaseReq>()
    /**
     * Read on each isWXAppInstalled call, so flipping it mid-test changes the next install check
     * without rebuilding the proxy.
     */
    private var installed = true

    @Before
    fun setUp() {
        TestSupport.setUp()
        // Cleared before the activity starts so headers set during an earlier test do not travel
        // with this test's requests.
        DataRepository.requestHeaders.clear()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        act = controller.get()
        // WeChat double: installed as told, records every request sent to it.
        HCApplication.instance.wechatApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, m, a ->
            when (m.name) {
                "isWXAppInstalled" -> installed
                "sendReq" -> sent.add(a[0] as BaseReq)
                else -> if (m.returnType == java.lang.Boolean.TYPE) false else if (m.returnType == Integer.TYPE) 0 else null
            }
        } as IWXAPI
        TestSupport.idle(500)
        tapMineTab()
        // nextStartedActivity hands out intents oldest first; without this, a test's first
        // started() would return the start-up's intent rather than the one its own tap fired.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities() // the start's permission request
    }

    @After
    fun tearDown() {
        // Guarded because setUp may fail before act is assigned; GetUserByMoneyManager is an
        // object that outlives the activity, so the activity must leave its listeners.
        if (::act.isInitialized) GetUserByMoneyManager.removeListener(act)
        // The property is set only by restartServer(seed), so this restores the shared seed even
        // when a test fails before its own restartServer() call.
        if (System.getProperty("standin.seed") != null) restartServer() // back to the shared seed
        DataRepository.requestHeaders.clear()
    }

    /**
     * Pre-order, depth-first list of v and all its descendants; a view that is not a ViewGroup
     * contributes only itself.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun tapMineTab() {
        (views(act.window.decorView).first { it is TextView && it.text == "我的" }.parent as View).performClick()
        TestSupport.idle(500)
    }

    /**
     * Binds the fragment's current view on each call, so assertions made after login read the
     * updated page; !! fails if the fragment has no view yet.
     */
    private fun mine() = DataBindingUtil.bind<FragmentMineBindingImpl>(act.mineFragment!!.requireView())!!
    /**
     * Null when no PayPopup is in the decor view tree, which is how a test sees that the popup did
     * not open.
     */
    private fun popup() = views(act.window.decorView).filterIsInstance<PayPopup>().firstOrNull()
    private fun tap(v: View) { v.performClick(); TestSupport.idle(600) } // past the popup's 500 ms debounce
    // The latest toast's text (the toast has its own view), then forgotten so the next check sees only a new one.
    private fun toast() = ShadowToast.getLatestToast()?.view?.let { v -> views(v).filterIsInstance<TextView>().joinToString("") { it.text } }
        .also { ShadowToast.reset() }
    /**
     * Takes the next recorded started intent, or null when none was started.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    /**
     * Logs in through the server with a fixed code instead of the WeChat app; the trailing idle()
     * runs the work the replies post.
     */
    private fun login() { act.launchRequester.tokenLogin(); act.requester.wechatLogin("code-7"); TestSupport.idle() }
    /**
     * Tapping the VIP bar opens the popup; the !! fails the test if it did not open.
     */
    private fun openPay(): PayPopup { tap(mine().userVipBar); return popup()!! }
    private fun PayPopup.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun PayPopup.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    @Suppress("UNCHECKED_CAST")
    private fun <T> PayPopup.list(id: Int) = (findViewById<RecyclerView>(id).adapter as ListAdapter<T, *>).currentList
    private fun PayPopup.pick(id: Int, pos: Int) {
        // The 100 ms lets the RecyclerView lay out its rows, since
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        TestSupport.idle(100)
        findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        TestSupport.idle()
    }
    /**
     * Reads the popup's private order number by reflection so the test can name that order to
     * BackendServer.markPaid.
     */
    private fun PayPopup.orderNo() = PayPopup::class.java.getDeclaredField("orderNo").apply { isAccessible = true }.get(this) as String
    /**
     * Changing standin.seed, or clearing it for the shared seed, then starting the server again
     * through TestSupport.setUp keeps the port, so the app's base URL still reaches it.
     */
    private fun restartServer(seed: File? = null) {
        BackendServer.stop()
        if (seed == null) System.clearProperty("standin.seed") else System.setProperty("standin.seed", seed.path)
        TestSupport.setUp()
    }

    @Test
    fun minePageShowsUserVipAndConfiguredRows() {
        var b = mine()
        assertEquals("点击登录", b.tvUserName.text.toString())
        assertEquals(View.GONE, b.tvUid.visibility)
        assertEquals(View.VISIBLE, b.userVipBar.visibility)
        assertEquals(View.GONE, b.tvUserVip.visibility)
        assertEquals("2", b.tvFeedBackNum.text.toString())
        assertEquals(View.VISIBLE, b.tvFeedBackNum.visibility)
        assertTrue(listOf(b.llJoinGroup, b.llShareFriends, b.llFeedback).all { it.visibility == View.VISIBLE })
        assertEquals(View.GONE, b.llCloud.visibility)
        login()
        b = mine()
        assertEquals("微信用户", b.tvUserName.text.toString())
        assertEquals(View.VISIBLE, b.tvUid.visibility)
        assertTrue(b.tvUid.text.toString().matches(Regex("id：U\\d+")))
        // Glide keeps its request on the view under this tag, and the request's private model
        // field holds what was passed to load(), here the avatar URL.
        val load = b.ivAvatar.getTag(GlideR.id.glide_custom_view_target_tag) // Glide's request for the avatar view
        assertEquals("http://127.0.0.1:18080/media/avatar.png", load.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(load))
    }

    @Test
    fun mineClicksReachTheirActions() {
        login()
        val b = mine()
        installed = false
        // With installed false the tap stops at the install check and sends nothing; the two later
        // taps each send one SendAuth.Req, giving the count of 2 below.
        tap(b.ivLogin)
        assertEquals("请先安装微信", toast())
        installed = true
        tap(b.ivLogin)
        tap(b.tvUserName)
        assertEquals(2, sent.count { it is SendAuth.Req })
        // The long click copies the uid without its "id：" prefix and reports it by toast.
        assertTrue(b.tvUserName.performLongClick())
        TestSupport.idle()
        assertEquals(b.tvUid.text.toString().removePrefix("id："), ClipboardUtils.getText().toString())
        assertEquals("已复制", toast())
        // Each row starts one activity, and started() pops oldest first, so each check sees only
        // its own tap's intent.
        for ((v, page) in listOf(b.userBar to SearchActivity::class, b.llCloud to CacheVideoPlayActivity::class,
                b.llDownload to CacheVideoPlayActivity::class, b.llJoinGroup to AboutUsActivity::class, b.llAboutUs to AboutUsActivity::class)) {
            tap(v)
            assertEquals(page.java.name, started().component!!.className)
        }
        tap(b.llFeedback)
        assertEquals("com.alibaba.sdk.android.feedback.OPEN", started().action)
        // Both bars open the PayPopup; it is dismissed so the next tap's popup() finds the new
        // one, not the old.
        for (v in listOf(b.userVipBar, b.llVipShare)) {
            tap(v)
            popup()!!.apply { assertTrue(isShow) }.dismiss()
        }
        // These rows switch MainActivity's tab instead of starting an activity, so the mine tab is
        // tapped again before the next row.
        for ((v, tab) in listOf(b.llCollect to 3, b.llHistory to 3, b.llShareFriends to 5)) {
            tap(v)
            assertEquals(tab, act.tabIndex)
            tapMineTab()
        }
    }

    @Test
    fun openVipLoadsAndPreselectsFirstAndFailedLoadCloses() {
        val p = openPay()
        assertEquals("开通快看会员", p.text(R.id.tvPayTitle))
        assertEquals("会员期内全部短剧免广告畅看", p.text(R.id.tvPayContent))
        // Both lists arrive with only their first entry checked, so a product and a pay type are
        // already chosen without a tap.
        assertEquals(listOf(true, false), p.list<VipProductInfo>(R.id.recyclerPayItem).map { it.isCheck })
        assertEquals(listOf(true, false), p.list<PayTypeBean>(R.id.recyclerPayType).map { it.isCheck })
        assertEquals("30天会员，全剧免费看", p.text(R.id.tvPayItemDesc))
        assertEquals("19.9", p.text(R.id.tvPayPrice)) // the preselected product's price, before any tap
        assertTrue(p.shown(R.id.btnConfirm) && !p.shown(R.id.llPayShare) && !p.shown(R.id.llLoading))
        p.dismiss()
        // A first product with a share price shows the share buttons instead of the confirm button.
        val seed = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        // The replace only works if stubs/seed.json holds that exact text; otherwise the seed is
        // unchanged and the share-button check below fails.
        seed.writeText(File("stubs/seed.json").readText().replace("\"sharePrice\": \"\", \"days\": 30", "\"sharePrice\": \"9.9\", \"days\": 30"))
        restartServer(seed)
        openPay().apply { assertTrue(!shown(R.id.btnConfirm) && shown(R.id.llPayShare)); assertEquals("9.9", text(R.id.tvPaySharePrice)) }.dismiss()
        // With the server stopped the product load fails, and the popup is not left in the view
        // tree.
        BackendServer.stop()
        tap(mine().userVipBar)
        assertNull(popup())
        // Restarts on the shared seed and clears the property, so tearDown does not restart a
        // second time.
        restartServer()
    }

    @Test
    fun choosingProductOrPayTypeUpdatesPopup() {
        val p = openPay()
        // Product 1 has a share price, so picking it swaps the confirm button for the share
        // buttons and fills both prices.
        p.pick(R.id.recyclerPayItem, 1)
        assertEquals("365天会员，邀好友助力享分享价", p.text(R.id.tvPayItemDesc))
        assertEquals("168", p.text(R.id.tvPayPrice))
        assertEquals("99", p.text(R.id.tvPaySharePrice))
        assertTrue(!p.shown(R.id.btnConfirm) && p.shown(R.id.llPayShare))
        assertEquals(listOf(false, true), p.list<VipProductInfo>(R.id.recyclerPayItem).map { it.isCheck })
        p.pick(R.id.recyclerPayItem, 0)
        assertEquals("19.9", p.text(R.id.tvPayPrice))
        assertTrue(p.shown(R.id.btnConfirm) && !p.shown(R.id.llPayShare))
        p.pick(R.id.recyclerPayType, 1)
        assertEquals(listOf(false, true), p.list<PayTypeBean>(R.id.recyclerPayType).map { it.isCheck })
    }

    @Test
    fun payingChecksAgreementChannelWechatAndBinding() {
        val p = openPay()
        p.pick(R.id.recyclerPayItem, 1)
        // While the agreement box is unchecked both share buttons are refused with the same toast,
        // and neither starts an activity.
        for (id in listOf(R.id.llPayShareLeft, R.id.llPayShareRight)) {
            tap(p.findViewById(id))
            assertEquals("请先阅读 会员协议", toast())
        }
        assertNull(started())
        p.findViewById<CheckBox>(R.id.cbPrivacy).isChecked = true
        // Pay type 1 is refused by toast; switching back to 0 passes the channel check and reaches
        // the WeChat install check.
        p.pick(R.id.recyclerPayType, 1)
        tap(p.findViewById(R.id.llPayShareRight))
        assertEquals("暂不支持支付宝支付", toast())
        p.pick(R.id.recyclerPayType, 0)
        installed = false
        tap(p.findViewById(R.id.llPayShareRight))
        assertEquals("请先安装微信", toast())
        installed = true
        BackendServer.stop()
        tap(p.findViewById(R.id.llPayShareRight))
        assertTrue(toast()!!.contains("127.0.0.1"))
        assertTrue(p.isShow && !p.shown(R.id.llLoading))
        restartServer()
        assertTrue(sent.isEmpty())
        // No token yet: the server answers 2001 and the popup asks for WeChat login instead.
        tap(p.findViewById(R.id.llPayShareRight))
        assertTrue(sent.single() is SendAuth.Req)
        assertFalse(p.isShow)
        login()
        // A new popup is opened because the earlier one closed; its preselected first product has
        // no share price, so it shows the confirm button.
        val q = openPay()
        tap(q.findViewById(R.id.btnConfirm))
        val req = sent.filterIsInstance<PayReq>().single()
        assertEquals(HCApplication.WX_APP_ID, req.appId)
        assertEquals("1900000109", req.partnerId)
        assertEquals("Sign=WXPay", req.packageValue)
        assertTrue(req.prepayId.startsWith("wx") && req.sign.length == 40)
        BackendServer.markPaid(q.orderNo()) // throws unless the server holds the order
    }

    @Test
    fun returnFromWechatQueriesStatusRetriesAndEnds() {
        login()
        val p = openPay()
        tap(p.findViewById(R.id.btnConfirm))
        // The pause and resume stand for coming back from WeChat; once resumed, the popup asks the
        // server for the order's status.
        controller.pause().resume()
        // The order is never marked paid, so within 2000 ms the queries give up, a failure toast
        // shows and the popup stays open.
        TestSupport.idle(2000)
        assertEquals("支付失败", toast())
        assertTrue(p.isShow)
        tap(p.findViewById(R.id.btnConfirm))
        controller.pause().resume()
        TestSupport.idle() // first answer: unpaid
        BackendServer.markPaid(p.orderNo())
        TestSupport.idle(1100) // the retry finds it paid
        assertFalse(p.isShow)
        val b = mine()
        assertEquals(View.VISIBLE, b.tvUserVip.visibility)
        assertEquals(View.GONE, b.userVipBar.visibility)
        assertTrue(b.tvUserVipExpire.text.startsWith("会员到期时间"))
    }

    @Test
    fun shareButtonOpensShareOpenPageWithProduct() {
        val p = openPay()
        p.pick(R.id.recyclerPayItem, 1)
        p.findViewById<CheckBox>(R.id.cbPrivacy).isChecked = true
        // Product 1 with the agreement checked starts VipShareOpenActivity carrying product id 2,
        // the WECHAT pay code and share price 99, and closes the popup.
        tap(p.findViewById(R.id.llPayShareLeft))
        val intent = started()
        assertEquals(VipShareOpenActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("productId", -1))
        assertEquals("WECHAT", intent.getStringExtra("payCode"))
        assertEquals("99", intent.getStringExtra("sharePrice"))
        assertFalse(p.isShow)
    }
}
