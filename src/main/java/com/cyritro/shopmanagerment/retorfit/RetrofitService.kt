/*
 * Declares the Retrofit endpoints the app calls for login, system messages, profile, capital
 * account and withdrawals, and service orders, each as a relative path resolved against the
 * Retrofit instance's base URL. @Query arguments are appended to the URL, @Path values replace the
 * braced segment, and @Body takes a ready RequestBody, such as the JSON that SignUtils.signBody
 * builds from a map. Every call except getUserInfoByHxName returns an RxJava Observable; that one
 * returns a Single, which emits one result or an error. With Retrofit's RxJava adapter no request
 * is sent until the stream is subscribed, and each new subscription sends it again. Every response
 * is wrapped in HttpResult with the bean type as its payload.
 */
package com.cyritro.shopmanagerment.retorfit

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.CapitalAccountBean
import com.cyritro.shopmanagerment.bean.EvaluateBean
import com.cyritro.shopmanagerment.bean.HttpPost
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.LoginBean
import com.cyritro.shopmanagerment.bean.MessageListBean
import com.cyritro.shopmanagerment.bean.OrderDetailsBean
import com.cyritro.shopmanagerment.bean.OrderListBean
import com.cyritro.shopmanagerment.bean.UserInfoBean
import com.cyritro.shopmanagerment.bean.UserResult
import com.cyritro.shopmanagerment.bean.WithdrawRecordListBean

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation of this interface at runtime. The paged list endpoints
 * (sysMessage, historyOrders, queryOrdersByStatus, accountWithdrawRecord) share the page,
 * pageSize, order and sidx query names, but order is a String in the first three and an Int in
 * accountWithdrawRecord, so callers must pass the matching type. startService and finishService
 * are POSTs whose orderId and orderNum travel as query parameters, not in a body. In
 * userEvaluatedOrderByEvaId the Kotlin parameter is named id, yet it fills the evaId path segment.
 */
interface RetrofitService {
    /**
     * The companion is empty; it gives a place to declare extension functions on
     * RetrofitService.Companion that are then called as RetrofitService.name.
     */
    companion object //对象组

    //登录
    @POST("auth/mobile/token")
    fun doLogin(
        @Query("mobile") mobile: String, //账号
        @Query("code") code: String,  //验证码
        @Query("grant_type") grant_type: String //登录类型
    ): Observable<HttpResult<LoginBean>>

    //发送验证码
    @GET("admin/app/userAccount/sendVerifyCode/{phone}")
    fun sendVerifyCode(@Path("phone") phone: String): Observable<HttpResult<HttpPost>>

    //根据ID获取系统消息内容
    @GET("admin/app/sysMessage/findSysMessageById/{id}")
    fun findSysMessageById(@Path("id") id: String): Observable<HttpResult<HttpPost>>


    //添加意见反馈信息
    @POST("admin/app/feedBack/addSysFeedback")
    fun addSysFeedback(@Body body: RequestBody): Observable<HttpResult<String>>

    //获取系统消息列表
    @GET("admin/app/sysMessage/page")
    fun sysMessage(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int,
        @Query("title") title: String,
        @Query("order") order: String,
        @Query("sidx") sidx: String
    ): Observable<HttpResult<MessageListBean>>

    //服务商获取个人信息
    @GET("admin/app/serviceProAccount/getServiceProviderInfoVO")
    fun getUserInfo(): Observable<HttpResult<UserInfoBean>>

    //获取自己账户的提现信息
    @GET("admin/app/capitalAccount/getCapitalAccount")
    fun getCapitalAccount(): Observable<HttpResult<CapitalAccountBean>>

    //服务商各个状态订单的统计
    @GET("order/app/serviceOrder/getServiceProviderNum")
    fun getServiceProviderNum(): Observable<HttpResult<AllOrderTypeNumBean>>

    //七牛云上传Token
    @GET("order/common/getQiNiuToken")
    fun getQiNiuToken(): Observable<HttpResult<String>>

    //修改服务商个人资料
    @POST("admin/app/serviceProAccount/updateServiceProviderInfo")
    fun updateUserInfo(@Body body: RequestBody): Observable<HttpResult<String>>

    //根据环信账号获取服务器用户信息
    @GET("admin/app/other/getUserInfoByHxName/{hxName}")
    fun getUserInfoByHxName(@Path("hxName") hxName: String): Single<HttpResult<UserResult>>

    //申请接单
    @POST("order/app/serviceOrder/orderTaking")
    fun orderTaking(@Body body: RequestBody): Observable<HttpResult<String>>


    //历史JOB
    @GET("order/app/serviceOrder/historyOrders")
    fun historyOrders(
        @Query("order") order: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("sidx") sidx: String
    ): Observable<HttpResult<OrderListBean>>

    //通过状态筛选订单信息
    @GET("order/app/serviceOrder/queryOrdersByStatus")
    fun queryOrdersByStatus(
        @Query("orderStatus") orderStatus: Int,
        @Query("order") order: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("sidx") sidx: String
    ): Observable<HttpResult<OrderListBean>>

    //通过订单ID查询订单详情
    @GET("order/app/serviceOrder/queryOrderInfoByNumAndId")
    fun queryOrderInfoByNumAndId(
        @Query("orderId") orderId: Int
    ): Observable<HttpResult<OrderDetailsBean>>

    //开始服务
    @POST("order/app/serviceOrder/startService")
    fun startService(
        @Query("orderId") orderId: Int,
        @Query("orderNum") orderNum: String
    ): Observable<HttpResult<String>>

    //取消接单
    @POST("order/app/serviceOrder/cancelTakeOrder")
    fun cancelTakeOrder(@Body body: RequestBody): Observable<HttpResult<String>>

    //完成服务
    @POST("order/app/serviceOrder/finishService")
    fun finishService(
        @Query("orderId") orderId: Int,
        @Query("orderNum") orderNum: String
    ): Observable<HttpResult<String>>

    //申请提现
    @POST("admin/app/capitalAccount/applyWithdraw")
    fun applyWithdraw(@Body body: RequestBody): Observable<HttpResult<String>>

    //保存该用户提现设置信息
    @POST("admin/app/accountBindDetail/serviceProviderAccountWithdrawSet")
    fun saveAccountBindDetail(@Body body: RequestBody): Observable<HttpResult<String>>

    //提现记录
    @GET("admin/app/accountWithdrawRecord/page")
    fun accountWithdrawRecord(
        @Query("capitalAccountId") capitalAccountId: Int,
        @Query("order") order: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int,
        @Query("sidx") sidx: String
    ): Observable<HttpResult<WithdrawRecordListBean>>

    //根据用户评价表ID获取用户评价详情
    @GET("order/app/userEvaluation/userEvaluatedOrderByEvaId/{evaId}")
    fun userEvaluatedOrderByEvaId(@Path("evaId") id: Int): Observable<HttpResult<EvaluateBean>>
}
