/*
 * OkHttp interceptor that rebuilds each outgoing request with an Authorization header, then passes
 * it down the chain. Requests whose URL contains the login path get a fixed Basic value. All
 * others get the value stored in MMKV under the "Authorization" key.
 */
package com.cyritro.shopmanagerment.retorfit

import com.cyritro.shopmanagerment.utils.SpUtils

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response

/**
 * 添加公共参数
 */
class CommonParamsInterceptor : Interceptor {

    private val authorization = "Authorization"
    private val loginUrl = "auth/mobile/token"
    private val getCodeUrl = "admin/app/userAccount/sendVerifyCode"
    val TYPE_JSON = MediaType.parse("application/json; charset=utf-8")!!

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val origRequest = chain.request()
        //获取到一个新的请求对象，继承当前的请求对象，方便修改或添加header
        val builder = origRequest.newBuilder()
        val requestUrl = origRequest.url().toString()
        // 登录接口使用固定的Basic认证，其余接口使用本地保存的Authorization
        val authorizationStr = if(requestUrl.contains(loginUrl)){
            "Basic aG06aG0="
        } else{
            // If nothing is stored, the same fixed Basic value is used. If the MMKV instance is
            // null, the header is sent empty.
            SpUtils.mmkv?.decodeString("Authorization", "Basic aG06aG0=")?:""
        }
        // addHeader appends to, rather than replaces, any Authorization header already on the
        // request.
        builder.addHeader(authorization, authorizationStr)
        val request = builder.build()
        //返回response对象
        return chain.proceed(request)
    }

}
