/*
 * Checks the network rules without a server: code "0" as the only success, conversion of failures
 * into ApiException messages, the Authorization header set by CommonParamsInterceptor,
 * mobile-number validation, and how two presenters route result codes to view callbacks. Presenter
 * handlers are called directly with hand-built HttpResult values. The OkHttp test ends the chain
 * with an interceptor that records the header and answers 200 itself, so no request leaves the
 * process.
 */
package com.cyritro.shopmanagerment

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.MessageBean
import com.cyritro.shopmanagerment.bean.MessageListBean
import com.cyritro.shopmanagerment.bean.OrderListBean
import com.cyritro.shopmanagerment.mvp.presenter.HomePresenterImpl
import com.cyritro.shopmanagerment.mvp.presenter.OrderPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.HomeView
import com.cyritro.shopmanagerment.mvp.view.OrderView
import com.cyritro.shopmanagerment.retorfit.ApiException
import com.cyritro.shopmanagerment.retorfit.CommonParamsInterceptor
import com.cyritro.shopmanagerment.retorfit.ExceptionEngine
import com.cyritro.shopmanagerment.retorfit.HttpRxObservable
import com.cyritro.shopmanagerment.retorfit.HttpRxObserver
import com.cyritro.shopmanagerment.retorfit.ResultFunction
import com.cyritro.shopmanagerment.retorfit.ServerException
import com.cyritro.shopmanagerment.retorfit.SignUtils
import com.cyritro.shopmanagerment.utils.SpUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import java.io.IOException
import isMobileExact
import tryCatch

class RetrofitRulesTest : AppTestBase() {

    @Test
    fun onlyCodeZeroIsSuccessAndFailuresBecomeApiExceptionMessages() {
        // Only the string "0" counts as success; other codes and null do not.
        assertTrue(SignUtils.checkResultSuccess("0"))
        listOf("50", "1", null).forEach { assertFalse(SignUtils.checkResultSuccess(it)) }
        // On success the data is unwrapped. Otherwise a ServerException carrying the code is
        // thrown.
        assertEquals(7, ResultFunction<Int>().apply(HttpResult("0", data = 7)))
        val refused = runCatching { ResultFunction<Int>().apply(HttpResult("50", "登录信息过期")) }.exceptionOrNull()
        assertEquals("50", (refused as ServerException).code)

        // Server failures keep their message and code. An IOException becomes the unknown-error
        // message, and an HttpException gets Retrofit's message with the HTTP status as code.
        assertEquals("登录信息过期" to "50", ExceptionEngine.handleException(refused).let { it.message to it.code })
        assertEquals(ExceptionEngine.UN_KNOWN_ERROR, ExceptionEngine.handleException(IOException("reset")).message)
        val http = HttpException(retrofit2.Response.error<Any>(500, ResponseBody.create(MediaType.parse("text/plain"), "")))
        assertEquals("Response.error()" to "500", ExceptionEngine.handleException(http).let { it.message to it.code })
        var caught: Throwable? = null
        // The handler receives the thrown exception instead of it propagating.
        tryCatch({ caught = it }) { throw IllegalStateException("parse") }
        assertEquals("parse", caught?.message)

        val messages = mutableListOf<String?>()
        // One failing and one succeeding result pass through `getObservable`: the failure reaches
        // `onError` with the server message, and the success reaches `onSuccess` with the data.
        listOf(HttpResult("1", "余额不足", 0), HttpResult("0", data = 3)).forEach { result ->
            @Suppress("UNCHECKED_CAST")
            (HttpRxObservable.getObservable(Observable.just(result)) as Observable<Int>)
                .subscribe(object : HttpRxObserver<Int>() {
                    override fun onStart(d: Disposable) {}
                    override fun onSuccess(response: Int) { messages += "ok $response" }
                    override fun onError(e: ApiException) { messages += e.message }
                })
        }
        // Waits for both answers and compares them as a set, so delivery order and thread do not
        // matter.
        waitUntil("both answered") { messages.size == 2 }
        assertEquals(setOf("余额不足", "ok 3"), messages.toSet())
    }

    @Test
    fun loginCallsSendTheFixedBasicHeaderAndTheRestTheStoredToken() {
        val seen = mutableListOf<String?>()
        // Added after CommonParamsInterceptor, so this interceptor sees the header already set,
        // and it answers without calling `proceed`.
        val client = OkHttpClient.Builder().addInterceptor(CommonParamsInterceptor()).addInterceptor { chain ->
            seen += chain.request().header("Authorization")
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, "")).build()
        }.build()
        fun call(path: String) = client.newCall(Request.Builder().url("http://127.0.0.1/$path").build()).execute()
        // With no stored token, and on the login path even after one is stored, the fixed Basic
        // value is sent. Other paths send the stored token.
        call("admin/app/order/list")
        SpUtils.mmkv?.encode("Authorization", "bearer abc")
        call("auth/mobile/token?mobile=1")
        call("admin/app/order/list")
        assertEquals(listOf("Basic aG06aG0=", "Basic aG06aG0=", "bearer abc"), seen)
    }

    @Test
    fun mobileNumbersFollowTheFixedPrefixesOrTheNewSegments() {
        assertTrue("13812345678".isMobileExact())
        // Rejected: a 12 prefix, ten digits, empty text, and a 168 prefix when no extra segments
        // are passed.
        listOf("12345678901", "1381234567", "", "16812345678").forEach { assertFalse(it, it.isMobileExact()) }
        // Passing "168" as an extra segment accepts that prefix, but the length and digit checks
        // still apply.
        assertTrue(isMobileExact("16812345678", arrayListOf("168")))
        assertFalse(isMobileExact("1681234567", arrayListOf("168")))
        assertFalse(isMobileExact("168123456a8", arrayListOf("168")))
    }

    @Test
    fun presentersRouteZeroFiftyAndOtherCodes() {
        val calls = mutableListOf<String>()
        val home = HomePresenterImpl(object : HomeView {
            override fun getSysMessageSuccess(result: List<MessageBean>) { calls += "messages ${result.size}" }
            override fun getSysMessageFailed(errorMessage: String?) { calls += "failed $errorMessage" }
            override fun getServiceProviderNumSuccess(result: AllOrderTypeNumBean?) {}
            override fun getServiceProviderNumFailed(errorMessage: String?) {}
            override fun shouldLogin() { calls += "login" }
            override fun getQiNiuTokenSuccess(result: String?) { calls += "token $result" }
            override fun getQiNiuTokenFailed(errorMessage: String?) {}
        })
        // Code "0" with a list reports its size, and "0" with an empty MessageListBean reports
        // nothing. "50" asks for login, and any other code reports its message, which is why four
        // calls are expected.
        home.getSysMessageSuccess(HttpResult("0", data = MessageListBean(list = mutableListOf(MessageBean(), MessageBean()))))
        home.getSysMessageSuccess(HttpResult("0", data = MessageListBean()))
        home.getSysMessageSuccess(HttpResult("50", "过期"))
        home.getSysMessageSuccess(HttpResult("1", "系统繁忙"))
        home.getQiNiuTokenSuccess(HttpResult("0", data = "tk"))
        assertEquals(listOf("messages 2", "login", "failed 系统繁忙", "token tk"), calls)

        calls.clear()
        val orders = OrderPresenterImpl(object : OrderView {
            override fun queryOrdersByStatusSuccess(result: OrderListBean) { calls += "list ${result.totalCount}" }
            override fun queryOrdersByStatusFailed(errorMessage: String?) { calls += "failed $errorMessage" }
            override fun getServiceProviderNumSuccess(result: AllOrderTypeNumBean?) {}
            override fun getServiceProviderNumFailed(errorMessage: String?) {}
            override fun shouldLogin() { calls += "login" }
            override fun orderTakingSuccess(result: String?) { calls += "taken" }
            override fun orderTakingFailed(errorMessage: String?) { calls += "not taken $errorMessage" }
            override fun startServiceSuccess(result: String?) {}
            override fun startServiceFailed(errorMessage: String?) {}
            override fun finishServiceSuccess(result: String?) {}
            override fun finishServiceFailed(errorMessage: String?) {}
        })
        // Code "0" with data reports `totalCount`, and "0" without data reports nothing. "50" asks
        // for login, and a failed taking passes the server message to `orderTakingFailed`.
        orders.queryOrdersByStatusSuccess(HttpResult("0", data = OrderListBean(totalCount = 4)))
        orders.queryOrdersByStatusSuccess(HttpResult("0"))
        orders.queryOrdersByStatusSuccess(HttpResult("50"))
        orders.orderTakingSuccess(HttpResult("1", "手慢了，订单已被抢"))
        assertEquals(listOf("list 4", "login", "not taken 手慢了，订单已被抢"), calls)
    }
}
