/*
 * Implements HomeModel by sending each request through the shared RetrofitHelper instance, running
 * it on the io scheduler and delivering the result on the Android main thread. Every method
 * follows the same path: build the call, subscribe an anonymous HttpRxObserver, then forward
 * onSuccess with the whole HttpResult, or onError with only the ApiException message, to the
 * matching presenter listener. The class keeps no state, so the listener passed in is the only
 * place a result goes, and every onStart override is left empty.
 */
package com.cyritro.shopmanagerment.mvp.model

import android.util.Log
import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.HttpPost
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.LoginBean
import com.cyritro.shopmanagerment.bean.MessageListBean
import com.cyritro.shopmanagerment.bean.UserInfoBean
import com.cyritro.shopmanagerment.mvp.presenter.HomePresenter
import com.cyritro.shopmanagerment.retorfit.ApiException
import com.cyritro.shopmanagerment.retorfit.HttpRxObserver
import com.cyritro.shopmanagerment.retorfit.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomeModelImpl : HomeModel {
    override fun login(onLoginListener: HomePresenter.OnLoginListener, mobile: String, code: String) {
        // The third argument is always the fixed string "verifycode", while mobile and code are
        // passed through unchanged.
        RetrofitHelper.getInstance().doLogin(mobile, code, "verifycode")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpRxObserver<HttpResult<LoginBean>>() {
                    override fun onStart(d: Disposable) {

                    }

                    // Only e.message is handed on, so the listener gets text rather than the
                    // exception object.
                    override fun onError(e: ApiException) {
                        onLoginListener.loginFailed(e.message)
                    }

                    // The whole HttpResult wrapper is passed on, so the listener has to read the
                    // payload and any status fields itself.
                    override fun onSuccess(response: HttpResult<LoginBean>) {
                        onLoginListener.loginSuccess(response)
                    }
                })
    }

    /**
     * Requests a verification code for phone; the payload type inside HttpResult is HttpPost.
     */
    override fun getCode(onGetCodeListener: HomePresenter.OnGetCodeListener, phone: String) {
        RetrofitHelper.getInstance().sendVerifyCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpRxObserver<HttpResult<HttpPost>>() {
                    override fun onStart(d: Disposable) {

                    }

                    override fun onError(e: ApiException) {
                        onGetCodeListener.getCodeFailed(e.message)
                    }

                    override fun onSuccess(response: HttpResult<HttpPost>) {
                        onGetCodeListener.getCodeSuccess(response)
                    }
                })
    }

    /**
     * All six query values go to sysMessage unchanged and in the same order, and page and pageSize
     * are not checked here, so zero or negative values reach the server as given.
     */
    override fun getSysMessage(onSysMessageListener: HomePresenter.OnSysMessageListener, page: Int, pageSize: Int, type: Int, title: String, order: String, sidx: String) {
        RetrofitHelper.getInstance().sysMessage(page, pageSize, type, title, order, sidx)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpRxObserver<HttpResult<MessageListBean>>() {
                    override fun onStart(d: Disposable) {
                    }

                    override fun onError(e: ApiException) {
                        onSysMessageListener.getSysMessageFailed(e.message)
                    }

                    override fun onSuccess(response: HttpResult<MessageListBean>) {
                        onSysMessageListener.getSysMessageSuccess(response)
                    }

                })
    }

    /**
     * No arguments are sent from here, and the UserInfoBean result goes to the listener only after
     * the debug log line below.
     */
    override fun getUserInfo(onGetUserInfoListener: HomePresenter.OnGetUserInfoListener) {
        RetrofitHelper.getInstance().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpRxObserver<HttpResult<UserInfoBean>>() {
                    override fun onStart(d: Disposable) {
                    }

                    override fun onError(e: ApiException) {
                        onGetUserInfoListener.getUserInfoFailed(e.message)
                    }

                    override fun onSuccess(response: HttpResult<UserInfoBean>) {
                        // The log line is written before the listener runs, so it appears even if
                        // the listener then throws.
                        Log.d("HomeModelImpl", "getUserInfoSuccess")
                        onGetUserInfoListener.getUserInfoSuccess(response)
                    }
                })
    }

    /**
     * The payload is a plain String wrapped in HttpResult, and it is forwarded without any
     * parsing.
     */
    override fun getQiNiuToken(onGetQiNiuTokenListener: HomePresenter.OnGetQiNiuTokenListener) {
        RetrofitHelper.getInstance().getQiNiuToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpRxObserver<HttpResult<String>>() {
                    override fun onStart(d: Disposable) {
                    }

                    override fun onError(e: ApiException) {
                        onGetQiNiuTokenListener.getQiNiuTokenFailed(e.message)
                    }

                    override fun onSuccess(response: HttpResult<String>) {
                        onGetQiNiuTokenListener.getQiNiuTokenSuccess(response)
                    }
                })
    }

    /**
     * The payload type here is AllOrderTypeNumBean, and it is forwarded unchanged as part of the
     * HttpResult.
     */
    override fun getServiceProviderNum(onGetServiceProviderNumListener: HomePresenter.OnGetServiceProviderNumListener) {
        RetrofitHelper.getInstance().getServiceProviderNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpRxObserver<HttpResult<AllOrderTypeNumBean>>() {
                    override fun onStart(d: Disposable) {
                    }

                    override fun onError(e: ApiException) {
                        onGetServiceProviderNumListener.getServiceProviderNumFailed(e.message)
                    }

                    override fun onSuccess(response: HttpResult<AllOrderTypeNumBean>) {
                        onGetServiceProviderNumListener.getServiceProviderNumSuccess(response)
                    }
                })
    }
}
