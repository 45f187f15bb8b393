/*
 * Builds Retrofit clients over OkHttp with logging and Authorization interceptors, 15-second
 * connect, read and write timeouts, Gson conversion and RxJava2 call adaptation. The companion
 * creates RetrofitService lazily on the first getInstance call, so baseUrl must be set before that
 * call. create() instead builds a new OkHttp client and Retrofit on every call, reading the
 * baseUrl current at that moment.
 */
package com.cyritro.shopmanagerment.retorfit

import android.content.pm.ApplicationInfo
import android.util.Log

import com.cyritro.shopmanagerment.base.BaseApplication

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper {
  private val CONNECT_TIME_OUT = 15
  private val READ_TIME_OUT = 15
  private val WRITE_TIME_OUT = 15

  /**
   * Created once per RetrofitHelper instance, and getRetrofit resets its level on each run. Each
   * log line goes to Log.i under the "retrofitBack = " tag.
   */
  private var loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
    Log.i("retrofitBack = ", message)
  })


  companion object {
    // Server address; runs and tests point it elsewhere before the first request.
    var baseUrl = "https://shop-api.example/"

    // Kotlin's default lazy is synchronized, so concurrent first calls still create one service.
    // Later changes to baseUrl do not reach it.
    private val service: RetrofitService by lazy {
      RetrofitHelper().getRetrofit().create(RetrofitService::class.java)
    }

    fun getInstance(): RetrofitService = service
  }


  private fun getRetrofit(): Retrofit {
    val mCommonParamsInterceptor = CommonParamsInterceptor()

    // BODY level logs full headers and bodies (tokens, codes, account data) through Log.i, so only
    // a debuggable build logs them.
    val debuggable = (BaseApplication.instance?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0
    // With no application instance yet, the flags fall back to 0, so logging stays at NONE.
    loggingInterceptor.level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    //设置 Debug Log 模式，多个拦截器
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .addInterceptor(mCommonParamsInterceptor)
        .connectTimeout(CONNECT_TIME_OUT.toLong(), TimeUnit.SECONDS)
        .readTimeout(READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
        .writeTimeout(WRITE_TIME_OUT.toLong(), TimeUnit.SECONDS)
        .build()

    // Retrofit's builder throws IllegalArgumentException if baseUrl does not end in a slash.
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(okHttpClient)
        .build()

  }

  /**
   * Unlike getInstance, nothing is cached here, so each call pays for a fresh client and its own
   * connection pool.
   */
  fun <T> create(service: Class<T>): T {
    return getRetrofit().create(service)
  }
}
