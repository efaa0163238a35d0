// Stand-in for the app's backend (not available): answers computed from stubs/seed.json and what clients sent.
package standin.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Answers every request from the seed JSON and from in-memory maps of tokens, bindings, vip times,
 * collections, orders and reports, all of which start() clears, so nothing persists between runs;
 * no payment service is ever contacted.
 */
object BackendServer {
    private class Fail(val code: Int, msg: String) : Exception(msg)
    private class Order(val productId: Int, val days: Int, val token: String, val price: String) {
        @Volatile var paid = false
    }

    private class Req(val method: String, val path: String, val token: String?, val query: Map<String, String>, val body: JsonObject) {
        fun arg(name: String): String? = query[name] ?: body.get(name)?.takeIf { !it.isJsonNull }
            ?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
        fun int(name: String) = arg(name)?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() }
        fun long(name: String) = arg(name)?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }
        fun bool(name: String) = arg(name) == "true"
        fun args(): Map<String, String> = query + body.keySet().associateWith { arg(it) ?: "" }
    }

    private val gson = Gson()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var seed = JsonObject()
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val boundUid = ConcurrentHashMap<String, String>() // token -> uid bound by wechat login
    private val uidByCode = ConcurrentHashMap<String, String>()
    private val vipUntil = ConcurrentHashMap<String, Long>() // token -> ms
    private val collects = ConcurrentHashMap<String, Boolean>()
    private val orders = ConcurrentHashMap<String, Order>()
    private val counter = AtomicInteger()
    /**
     * The upgrade package is 64 KiB of generated filler bytes, not an installable Android package,
     * so a client that downloads it gets nothing it could install.
     */
    private val upgradePackage = ByteArray(64 * 1024) { (it % 251).toByte() }

    /** Every report POST received: path to its args. */
    val reports: MutableList<Pair<String, Map<String, String>>> = Collections.synchronizedList(ArrayList())

    /** Seed file: system property standin.seed, else stubs/seed.json under the working directory. */
    @Synchronized
    fun start(port: Int = 18080) {
        if (server != null) return
        seed = JsonParser.parseString(File(System.getProperty("standin.seed") ?: "stubs/seed.json").readText(Charsets.UTF_8)).asJsonObject
        listOf(tokens, boundUid.keys, uidByCode.keys, vipUntil.keys, collects.keys, orders.keys, reports).forEach { it.clear() }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it) }
            executor = Executors.newCachedThreadPool { r -> Thread(r, "standin-backend").apply { isDaemon = true } }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The only way an order becomes paid; extends the vip time of the ordering token. */
    fun markPaid(orderNo: String) {
        val order = requireNotNull(orders[orderNo]) { "unknown order $orderNo" }
        synchronized(order) {
            if (order.paid) return
            order.paid = true
            val from = maxOf(System.currentTimeMillis(), vipUntil[order.token] ?: 0L)
            vipUntil[order.token] = from + order.days * 86_400_000L
        }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull()?.toIntOrNull() ?: 18080)
        println("stand-in backend on http://127.0.0.1:${args.firstOrNull() ?: 18080}")
        Thread.currentThread().join()
    }

    private fun handle(ex: HttpExchange) {
        // The upgrade package named in the seed is served as plain bytes (DownLoadPopup downloads it).
        if (ex.requestMethod == "GET" && ex.requestURI.path == URI(obj("upgrade")["packageAddress"].asString).path) {
            ex.sendResponseHeaders(200, upgradePackage.size.toLong())
            return ex.responseBody.use { it.write(upgradePackage) }
        }
        var status = 200
        val env = JsonObject()
        try {
            val data = route(read(ex))
            env.addProperty("code", 200)
            env.addProperty("msg", "success")
            env.add("data", gson.toJsonTree(data))
        } catch (e: Fail) {
            if (e.code == 404 && e.message == "no such path") status = 404
            env.addProperty("code", e.code)
            env.addProperty("msg", e.message)
        } catch (e: Exception) {
            status = 500
            env.addProperty("code", 500)
            env.addProperty("msg", e.toString())
        }
        val bytes = env.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun read(ex: HttpExchange): Req {
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2).map { s -> URLDecoder.decode(s, "UTF-8") }
            k to v
        }
        val text = ex.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
        val body = if (text.isBlank()) JsonObject() else try {
            JsonParser.parseString(text).asJsonObject
        } catch (e: Exception) {
            fail(400, "请求体不是JSON对象")
        }
        val token = ex.requestHeaders.getFirst("x-access-token")?.takeIf { it.isNotEmpty() }
        return Req(ex.requestMethod.uppercase(), ex.requestURI.path, token, query, body)
    }

    private fun fail(code: Int, msg: String): Nothing = throw Fail(code, msg)
    private fun obj(name: String): JsonObject = seed.getAsJsonObject(name)
    private fun arr(o: JsonObject, name: String): List<JsonObject> = o.getAsJsonArray(name).map { it.asJsonObject }
    private fun record(r: Req) = reports.add(r.path to r.args())

    private fun route(r: Req): Any? = when ("${r.method} ${r.path}") {
        "GET /api/v1/drama/order/app/pay/info" -> obj("pay")
        "POST /api/v2/drama/order/app/pay" -> pay(r)
        "GET /api/v1/drama/order/app/pay/query" ->
            mapOf("isPaySuccess" to (orders[r.arg("orderNo") ?: ""] ?: fail(404, "订单不存在")).paid)
        "POST /api/v1/user/token/login" -> ("T" + UUID.randomUUID().toString().replace("-", "")).also { tokens.add(it) }
        "POST /api/v1/user/wechat/login" -> wechatLogin(r)
        "GET /api/v1/user/info" -> userInfo(r)
        "GET /api/v1/app/mine/config" -> obj("mineConfig")
        "GET /api/v1/user/black/packages" -> seed["blackPackages"]
        "POST /api/v1/user/black/check" -> mapOf(
            "blackUser" to (r.bool("hasBlackApp") || !r.bool("hasSimCard")),
            "netEarningSwitch" to seed["netEarningSwitch"].asBoolean)
        "GET /api/v1/app/upgrade" -> upgrade(r)
        "GET /api/v1/app/tab/find-drama" -> mapOf("isOpen" to seed["findDramaTabOpen"].asBoolean)
        "GET /api/v1/app/tab/book" -> mapOf("isOpen" to seed["bookTabOpen"].asBoolean)
        "GET /api/v1/user/ad/jump-type" -> seed["adJumpType"]
        "GET /api/v1/user/ad/query-key" -> seed["adQueryKey"]
        "GET /api/v1/user/active/time" -> seed["activeTime"]
        "GET /api/v1/user/view/last" -> obj("lastView")
        "GET /api/v1/search/share" -> search(r.arg("keyword") ?: "")
        "GET /api/v1/js/code" -> jsCode(r)
        "GET /api/v1/js/version" -> seed["jsVersion"]
        "GET /api/v1/mission/view-video" -> obj("viewVideoMission")
        "GET /api/v1/ad/config" -> {
            val id = r.int("adId") ?: fail(400, "缺少adId")
            (obj("adConfigs").getAsJsonObject("$id") ?: fail(404, "广告位不存在")).deepCopy().apply { addProperty("adId", id) }
        }
        "GET /api/v1/ad/big-reward" -> seed["bigRewards"]
        "GET /api/v1/ad/self/info" -> obj("selfAd")
        "GET /api/v1/drama/feed" -> feed(r)
        "POST /api/v1/drama/collect" -> collect(r)
        "POST /api/v1/report/grass" -> { record(r); r.long("videoId") ?: fail(400, "缺少videoId") }
        "POST /api/v1/report/ad-click" -> { record(r); reports.count { it.first == r.path && it.second["adId"] == r.arg("adId") } }
        "POST /api/v1/report/active/postback", "POST /api/v1/report/full-video-click", "POST /api/v1/report/red-packet",
        "POST /api/v1/report/self-render-ad", "POST /api/v1/report/self-ad" -> record(r)
        else -> fail(404, "no such path")
    }

    private fun dramas() = seed.getAsJsonArray("dramas").map { it.asJsonObject }

    private fun feed(r: Req): JsonArray {
        val size = r.int("pageSize") ?: 10
        if (size < 1) fail(400, "pageSize须大于0")
        val from = (maxOf(1, r.int("pageNumber") ?: 1) - 1).toLong() * size
        val out = JsonArray()
        dramas().drop(minOf(from, Int.MAX_VALUE.toLong()).toInt()).take(size).forEach { d ->
            out.add(d.deepCopy().apply { addProperty("isCollect", collects[d["unikeyId"].asString] == true) })
        }
        return out
    }

    private fun collect(r: Req): Boolean {
        val id = r.arg("unikeyId") ?: fail(400, "缺少unikeyId")
        if (dramas().none { it["unikeyId"].asString == id }) fail(404, "剧集不存在")
        collects[id] = r.bool("collect")
        return r.bool("collect")
    }

    private fun search(keyword: String): Map<String, String> {
        val link = if (keyword.startsWith("adr=")) keyword.removePrefix("adr=")
        else dramas().firstOrNull { keyword.isNotEmpty() && it["videoName"].asString.contains(keyword) }
            ?.getAsJsonArray("playUrls")?.firstOrNull()?.asString ?: ""
        return mapOf("shareAddress" to link)
    }

    private fun jsCode(r: Req): String {
        val codes = obj("jsCodes").getAsJsonObject(r.arg("type") ?: "") ?: fail(404, "未知代码类型")
        val version = r.arg("version") ?: seed["jsVersion"].asString
        return codes[version]?.asString ?: fail(404, "无此版本代码")
    }

    private fun upgrade(r: Req): Map<String, Any?> {
        val client = r.int("versionCode") ?: fail(400, "缺少versionCode")
        val u = obj("upgrade")
        val upgrade = client < u["latestVersionCode"].asInt
        return mapOf("isShowTips" to upgrade, "upgrade" to upgrade, "isMust" to (client < u["minVersionCode"].asInt),
            "isJumpStore" to u["isJumpStore"].asBoolean, "title" to u["title"].asString, "content" to u["content"].asString,
            "packageAddress" to if (upgrade) u["packageAddress"].asString else null)
    }

    private fun wechatLogin(r: Req): Map<String, Any> {
        val token = r.token?.takeIf { it in tokens } ?: fail(401, "登录已失效")
        val code = r.arg("code")?.takeIf { it.isNotBlank() } ?: fail(400, "微信授权失败")
        boundUid[token] = uidByCode.getOrPut(code) { "U" + (100000 + uidByCode.size + 1) }
        return userInfo(r)
    }

    /** isLogin only for a token the server issued and bound by wechat login; an unknown token is 401. */
    private fun userInfo(r: Req): Map<String, Any> {
        val token = r.token
        if (token != null && token !in tokens) fail(401, "登录已失效")
        val uid = token?.let { boundUid[it] }
        val u = obj("user")
        return mapOf("isLogin" to (uid != null), "uid" to (uid ?: ""),
            "nickName" to (if (uid != null) u["nickName"].asString else ""),
            "avatar" to (if (uid != null) u["avatar"].asString else ""),
            "vipInfo" to mapOf("lastTime" to (token?.let { vipUntil[it] } ?: 0L)))
    }

    private fun pay(r: Req): Map<String, String> {
        val token = r.token?.takeIf { it in tokens } ?: fail(2001, "请先绑定微信")
        val payInfo = obj("pay")
        val product = arr(payInfo, "productList").firstOrNull { it["id"].asInt == r.int("productId") } ?: fail(400, "商品不存在")
        val payType = r.arg("payType") ?: ""
        if (payType == "ALIPAY") fail(400, "暂不支持")
        if (arr(payInfo, "payTypeList").none { it["payCode"].asString == payType }) fail(400, "不支持的支付方式")
        val shared = r.bool("sharablePrice") && product["sharePrice"].asString.isNotEmpty()
        val orderNo = "HC" + counter.incrementAndGet() + System.currentTimeMillis()
        orders[orderNo] = Order(product["id"].asInt, product["days"]?.asInt ?: 0, token,
            product[if (shared) "sharePrice" else "realPrice"].asString)
        val partnerId = seed["wxPartnerId"].asString
        // The prepay id is random and the sign is a bare SHA-1 over the fields with no merchant
        // key. In WeChat Pay, the prepay id is issued by WeChat's order API and the app-pay sign
        // is made with the merchant key, so the WeChat client would not accept these values.
        val prepayId = "wx" + hex(16)
        val nonceStr = hex(16)
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val signText = "appid=${r.arg("appId") ?: ""}&noncestr=$nonceStr&package=Sign=WXPay" +
            "&partnerid=$partnerId&prepayid=$prepayId&timestamp=$timestamp"
        val sign = MessageDigest.getInstance("SHA-1").digest(signText.toByteArray()).joinToString("") { "%02x".format(it) }
        return mapOf("orderNo" to orderNo, "partnerId" to partnerId, "prepayId" to prepayId, "packageValue" to "Sign=WXPay",
            "nonceStr" to nonceStr, "timestamp" to timestamp, "sign" to sign)
    }

    private fun hex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
}
