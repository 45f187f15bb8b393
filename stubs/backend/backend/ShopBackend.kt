// Stand-in for the shop's REST backend: an in-process MockWebServer that answers the app's RetrofitService calls from real state.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.random.Random

/**
 * Every answer is HTTP 200 with {"code", "msg", "data"}: "0" ok, "50" missing or unknown token,
 * "1" refused (msg says why). All state starts empty and is filled by the add* calls.
 */
class ShopBackend {
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val server = MockWebServer()
    private val accounts = LinkedHashMap<String, Account>()   // by phone
    private val customers = mutableListOf<Customer>()
    private val orderList = mutableListOf<Order>()
    private val messageList = mutableListOf<Message>()
    private val feedbackList = mutableListOf<Feedback>()
    private val codes = HashMap<String, String>()              // phone -> last code sent
    private val tokens = HashMap<String, String>()             // access token -> phone
    private var lastId = 0

    /** The next this many requests fail with HTTP 500, as a broken server would answer. */
    @Volatile var failNext = 0

    private class Refused(msg: String, val code: String = "1") : Exception(msg)

    private fun refuse(msg: String): Nothing = throw Refused(msg)
    private fun nextId() = ++lastId
    private fun now(offsetMs: Long = 0) =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis() + offsetMs))

    // ---- set-up and inspection, for tests and the launcher ----

    @Synchronized
    fun addAccount(
        phone: String, nickName: String = "", hxName: String = phone, enterpriseName: String = "",
        chargeName: String = "", headImg: String = "", birthday: String = "", gender: Int = 1,
        alias: String = hxName, tag: String = "", balance: Double = 0.0,
    ): Account = Account(nextId(), phone, nickName, hxName, enterpriseName, chargeName, headImg, birthday, gender,
        alias, tag, balance, nextId(), now()).also { accounts[phone] = it }

    @Synchronized
    fun addCustomer(hxName: String, nickName: String, phone: String = "", headImg: String = "", gender: Int = 0): Customer =
        Customer(nextId(), hxName, nickName, phone, headImg, gender).also { customers += it }

    @Synchronized
    fun addOrder(
        status: Int = 1, provider: String? = null, serviceName: String = "", serviceType: String = "",
        serviceParameterId: Int = 0, serviceParameterName: String = serviceName, address: String = "",
        communityName: String = "", appointmentTime: String = now(86_400_000), contractPrice: Double = 0.0,
        settleAmount: Double = contractPrice, createTime: String = now(), paymentTime: String = createTime,
        remarks: String? = null, nickName: String = "", userName: String = "", userPhone: String = "", userId: Int = 0,
        hkeeperName: String = "", hkeeperPhone: String? = null, evaluation: Evaluation? = null, orderNum: String? = null,
    ): Order {
        val id = nextId()
        return Order(id, orderNum ?: "SO%08d".format(id), status, provider, serviceName, serviceType, serviceParameterId,
            serviceParameterName, address, communityName, appointmentTime, contractPrice, settleAmount, createTime,
            paymentTime, remarks, nickName, userName, userPhone, userId, hkeeperName, hkeeperPhone, evaluation)
            .also { orderList += it }
    }

    @Synchronized
    fun addMessage(type: Int, title: String, content: String, publisher: String = "", publishTime: String = now()): Message =
        Message(nextId(), type, title, content, publisher, publishTime).also { messageList += it }

    /** Drops all state, so one running server can serve test after test. */
    @Synchronized
    fun reset() {
        listOf(accounts, codes, tokens).forEach { it.clear() }
        failNext = 0
        listOf(customers, orderList, messageList, feedbackList).forEach { it.clear() }
    }

    /** Starts listening on 127.0.0.1 (free port) and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = respond(request)
        }
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING // no per-request INFO lines
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return baseUrl
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.port}/"

    fun shutdown() = server.shutdown()

    @Synchronized fun lastCode(phone: String): String? = codes[phone]

    /** Revokes the tokens of one account, or of every account when phone is null. */
    @Synchronized fun expireTokens(phone: String? = null) {
        tokens.values.removeAll { phone == null || it == phone }
    }

    @Synchronized fun account(phone: String): Account? = accounts[phone]
    @Synchronized fun order(id: Int): Order? = orderList.find { it.id == id }
    val orders: List<Order> @Synchronized get() = orderList.toList()
    val messages: List<Message> @Synchronized get() = messageList.toList()
    val feedbacks: List<Feedback> @Synchronized get() = feedbackList.toList()

    // ---- HTTP ----

    private fun respond(request: RecordedRequest): MockResponse {
        val json = try {
            val data = synchronized(this) {
                if (failNext > 0) return MockResponse().setResponseCode(500).also { failNext-- }
                handle(request)
            }
            gson.toJson(mapOf("code" to "0", "msg" to "操作成功", "data" to data))
        } catch (r: Refused) {
            gson.toJson(mapOf("code" to r.code, "msg" to r.message, "data" to null))
        } catch (e: RuntimeException) { // e.g. a body that is not the JSON object expected
            gson.toJson(mapOf("code" to "1", "msg" to "请求无法处理: $e", "data" to null))
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json)
    }

    private fun handle(req: RecordedRequest): Any? {
        val url = req.requestUrl
        val route = req.method + " " + url.pathSegments().joinToString("/")
        val body: JsonObject by lazy {
            gson.fromJson(req.body.readUtf8().ifBlank { "{}" }, JsonObject::class.java) ?: JsonObject()
        }
        fun query(name: String) = url.queryParameter(name) ?: ""
        fun queryInt(name: String, default: Int = 0) = url.queryParameter(name)?.toIntOrNull() ?: default
        fun field(name: String) = body.get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""
        fun tail() = route.substringAfterLast('/')

        when {
            route.startsWith("GET admin/app/userAccount/sendVerifyCode/") -> return sendCode(tail())
            route == "POST auth/mobile/token" -> return login(query("mobile"), query("code"))
        }
        val me = caller(req)
        val page = queryInt("page", 1)
        val pageSize = queryInt("pageSize", 10)
        return when {
            route == "GET admin/app/serviceProAccount/getServiceProviderInfoVO" -> me.info()
            route == "POST admin/app/serviceProAccount/updateServiceProviderInfo" -> updateInfo(me, body)
            route.startsWith("GET admin/app/other/getUserInfoByHxName/") -> userByHxName(tail())
            route == "GET order/common/getQiNiuToken" -> "qiniu-" + UUID.randomUUID()
            route == "GET order/app/serviceOrder/queryOrdersByStatus" -> {
                val status = queryInt("orderStatus")
                val list = if (status == 1) orderList.filter { it.status == 1 } else mine(me, status)
                paged(list.map { it.brief() }, page, pageSize)
            }
            route == "POST order/app/serviceOrder/orderTaking" -> {
                val o = findOrder(field("orderId"))
                if (o.status != 1) refuse("手慢了，订单已被抢")
                o.status = 2; o.provider = me.phone
                "接单成功"
            }
            route == "POST order/app/serviceOrder/startService" -> move(me, query("orderId"), 2, 3).let { "开始服务成功" }
            route == "POST order/app/serviceOrder/finishService" -> move(me, query("orderId"), 3, 4).let { "服务已完成" }
            route == "POST order/app/serviceOrder/cancelTakeOrder" -> {
                val reason = field("cancelReason")
                if (reason.isBlank()) refuse("请填写取消原因")
                move(me, field("orderId"), 2, 1).apply { provider = null; cancelReason = reason }
                "取消接单成功"
            }
            route == "GET order/app/serviceOrder/queryOrderInfoByNumAndId" -> findOrder(query("orderId")).details()
            route == "GET order/app/serviceOrder/historyOrders" -> paged(mine(me, 4).map { it.brief() }, page, pageSize)
            route.startsWith("GET order/app/userEvaluation/userEvaluatedOrderByEvaId/") -> {
                val o = orderList.find { it.evaluation?.id == tail().toIntOrNull() } ?: refuse("评价不存在")
                o.evaluationJson()
            }
            route == "GET order/app/serviceOrder/getServiceProviderNum" -> mapOf(
                "newOrderNum" to orderList.count { it.status == 1 },
                "toBeServiceOrderNum" to mine(me, 2).size,
                "completedOrderNum" to mine(me, 4).size,
                "fiveStarPraiseNum" to mine(me, 4).count { (it.evaluation?.serviceRating ?: 0.0) >= 5 },
            )
            route == "GET admin/app/capitalAccount/getCapitalAccount" -> me.capitalAccount()
            route == "POST admin/app/accountBindDetail/serviceProviderAccountWithdrawSet" -> {
                val phone = field("bindPersonPhone")
                if (field("verifyCode").isEmpty() || codes[phone] != field("verifyCode")) refuse("验证码错误")
                if (field("bindContent").isBlank() || field("bindPersonName").isBlank()) refuse("请填写完整的提现账户信息")
                me.binding = Binding(nextId(), field("bindContent"), field("bindPersonName"), phone,
                    field("bindType").toIntOrNull() ?: 2)
                me.updateTime = now()
                "绑定成功"
            }
            route == "POST admin/app/capitalAccount/applyWithdraw" -> withdraw(me, field("cashOutAmount"))
            route == "GET admin/app/accountWithdrawRecord/page" -> {
                val status = queryInt("status")
                val list = me.withdrawals.filter { status == 0 || it.status == status }.sortedByDescending { it.id }
                paged(list.map { it.json() }, page, pageSize)
            }
            route == "GET admin/app/sysMessage/page" -> {
                val type = queryInt("type")
                val title = query("title")
                val list = messageList.filter { (type == 0 || it.type == type) && it.title.contains(title) }
                    .sortedWith(compareByDescending<Message> { it.publishTime }.thenByDescending { it.id })
                paged(list.map { it.json() }, page, pageSize)
            }
            route == "POST admin/app/feedBack/addSysFeedback" -> {
                if (field("content").isBlank()) refuse("反馈内容不能为空")
                feedbackList += Feedback(me.phone, field("content"), field("fromType").toIntOrNull() ?: 0,
                    field("phoneNo"), field("imgS"), now())
                "提交成功"
            }
            else -> refuse("未知接口: $route")
        }
    }

    private fun caller(req: RecordedRequest): Account =
        req.headers.values("Authorization").firstNotNullOfOrNull { header ->
            val parts = header.trim().split(Regex("\\s+"), limit = 2)
            if (parts.size == 2 && parts[0].equals("bearer", ignoreCase = true)) tokens[parts[1]]?.let { accounts[it] } else null
        } ?: throw Refused("登录信息过期", "50")

    private fun sendCode(phone: String): Any {
        if (!phone.matches(Regex("1\\d{10}"))) refuse("手机号格式不正确")
        val code = "%06d".format(Random.nextInt(1_000_000))
        codes[phone] = code
        println("SMS to $phone: $code")
        return mapOf("code" to "0", "msg" to "发送成功")
    }

    private fun login(phone: String, code: String): Any {
        val account = accounts[phone] ?: refuse("该手机号未开通服务商账号")
        if (code.isEmpty() || codes[phone] != code) refuse("验证码错误")
        val token = UUID.randomUUID().toString()
        tokens[token] = phone
        return mapOf(
            "access_token" to token, "token_type" to "bearer", "refresh_token" to UUID.randomUUID().toString(),
            "expires_in" to 43199, "scope" to "server", "userId" to account.id, "username" to account.phone,
        )
    }

    private fun updateInfo(me: Account, body: JsonObject): String {
        if (body.size() == 0) refuse("没有要修改的内容")
        for ((key, element) in body.entrySet()) {
            val value = if (element.isJsonNull) "" else element.asString
            when (key) {
                "nickName" -> me.nickName = value.ifBlank { refuse("昵称不能为空") }
                "headImg" -> me.headImg = value
                "birthday" -> me.birthday = value
                "gender" -> me.gender = value.toIntOrNull() ?: refuse("性别取值错误: $value")
                else -> refuse("不支持修改的字段: $key")
            }
        }
        me.updateTime = now()
        return "修改成功"
    }

    private fun userByHxName(hxName: String): Any {
        accounts.values.find { it.hxName.equals(hxName, ignoreCase = true) }?.let {
            return userResult(it.id, it.phone, it.hxName, it.headImg, it.nickName, it.gender, it.birthday)
        }
        val c = customers.find { it.hxName.equals(hxName, ignoreCase = true) } ?: refuse("用户不存在")
        return userResult(c.userId, c.phone, c.hxName, c.headImg, c.nickName, c.gender, "")
    }

    private fun userResult(id: Int, phone: String, hxName: String, headImg: String, nickName: String, gender: Int, birthday: String) =
        mapOf("userId" to id, "phone" to phone, "hxName" to hxName, "headImg" to headImg, "nickName" to nickName,
            "gender" to gender, "birthday" to birthday)

    private fun withdraw(me: Account, amountText: String): String {
        val amount = amountText.toDoubleOrNull()?.takeIf { it > 0 } ?: refuse("提现金额不正确")
        val binding = me.binding ?: refuse("请先设置提现账户")
        if (amount > me.balance) refuse("提现金额不能超过可提现余额")
        me.balance = Math.round((me.balance - amount) * 100) / 100.0
        me.withdrawals += WithdrawRecord(nextId(), binding.bindType, 1, binding.bindPersonName, now(), amount)
        me.updateTime = now()
        return "申请成功"
    }

    private fun findOrder(id: String): Order = orderList.find { it.id == id.toIntOrNull() } ?: refuse("订单不存在")

    private fun mine(me: Account, status: Int) = orderList.filter { it.status == status && it.provider == me.phone }

    /** Moves one of the caller's orders from status [from] to [to]. */
    private fun move(me: Account, orderId: String, from: Int, to: Int): Order {
        val o = findOrder(orderId)
        if (o.provider != me.phone) refuse("这不是您的订单")
        if (o.status != from) refuse("订单当前状态不允许此操作")
        return o.apply { status = to }
    }

    private fun paged(items: List<Any>, page: Int, pageSize: Int): Map<String, Any> {
        val p = page.coerceAtLeast(1)
        val size = if (pageSize > 0) pageSize else 10
        val totalPage = (items.size + size - 1) / size
        return mapOf(
            "currPage" to p, "pageSize" to size, "totalCount" to items.size, "totalPage" to totalPage,
            "list" to if (p > totalPage) emptyList() else items.drop((p - 1) * size).take(size),
        )
    }

    // ---- JSON shapes (field names of the app's beans) ----

    private fun Account.info() = mapOf(
        "headImg" to headImg, "enterpriseName" to enterpriseName, "chargeName" to chargeName, "phone" to phone,
        "hxName" to hxName, "nickName" to nickName, "birthday" to birthday, "alias" to alias, "tag" to tag, "gender" to gender,
    )

    private fun Account.capitalAccount() = mapOf(
        "id" to capitalAccountId, "balanceAmount" to balance, "bindId" to (binding?.bindId ?: 0),
        "bindType" to (binding?.bindType ?: 0), "bindContent" to binding?.bindContent, "createTime" to createTime,
        "updateTime" to updateTime, "deleted" to 0, "statusFlag" to 1,
        "freezingAmount" to "%.2f".format(withdrawals.filter { it.status == 1 }.sumOf { it.cashOutAmount }),
    )

    private fun WithdrawRecord.json() = mapOf(
        "id" to id, "bindType" to bindType, "status" to status, "bindPersonName" to bindPersonName,
        "updateTime" to updateTime, "cashOutAmount" to cashOutAmount,
    )

    private fun Message.json() = mapOf(
        "id" to id, "type" to type, "title" to title, "content" to content, "publisher" to publisher,
        "publishTime" to publishTime, "createBy" to 0, "createTime" to publishTime, "updateTime" to publishTime, "deleted" to 0,
    )

    private fun Order.brief() = mapOf(
        "id" to id, "orderNum" to orderNum, "address" to address, "appointmentTime" to appointmentTime,
        "communityName" to communityName, "contractPrice" to contractPrice, "evaluateId" to evaluation?.id,
        "serviceRating" to evaluation?.serviceRating, "orderCount" to orderCount, "serviceName" to serviceName,
        "serviceParameterId" to serviceParameterId, "serviceType" to serviceType,
    )

    private fun Order.details() = mapOf(
        "orderId" to id, "orderNum" to orderNum, "status" to status, "address" to address,
        "appointmentTime" to appointmentTime, "communityName" to communityName, "createTime" to createTime,
        "paymentTime" to paymentTime, "hkeeperName" to hkeeperName, "hkeeperPhone" to hkeeperPhone, "nickName" to nickName,
        "remarks" to remarks, "serviceName" to serviceName, "serviceParameterId" to serviceParameterId,
        "serviceParameterName" to serviceParameterName, "serviceType" to serviceType, "settleAmount" to settleAmount,
        "userId" to userId, "userName" to userName, "userPhone" to userPhone,
    )

    private fun Order.evaluationJson(): Map<String, Any?> {
        val e = evaluation!!
        return mapOf(
            "id" to e.id, "orderNum" to orderNum, "serviceName" to serviceName, "serviceParameterName" to serviceParameterName,
            "settleAmount" to settleAmount, "userId" to userId, "serviceQuality" to e.serviceQuality,
            "serviceAttitude" to e.serviceAttitude, "workEfficiency" to e.workEfficiency, "serviceRating" to e.serviceRating,
            "comments" to e.comments, "img" to e.img, "coverUrl" to e.coverUrl, "video" to e.video, "thumbnail" to e.thumbnail,
        )
    }
}
