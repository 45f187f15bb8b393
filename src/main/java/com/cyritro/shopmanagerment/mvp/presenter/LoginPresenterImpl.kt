/*
 * Handles the login screen's three requests by passing each to a HomeModelImpl and mapping its
 * reply onto LoginView: sending a verification code to a phone, logging in with mobile and code,
 * and fetching the user's info. Each reply is judged by SignUtils.checkResultSuccess on its code.
 * On success the view gets the payload, otherwise the server's msg goes to the matching failure
 * method. Request errors pass their message straight through.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import android.util.Log

import com.cyritro.shopmanagerment.bean.HttpPost
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.LoginBean
import com.cyritro.shopmanagerment.bean.UserInfoBean
import com.cyritro.shopmanagerment.mvp.model.HomeModel
import com.cyritro.shopmanagerment.mvp.model.HomeModelImpl
import com.cyritro.shopmanagerment.mvp.view.LoginView
import com.cyritro.shopmanagerment.retorfit.SignUtils

class LoginPresenterImpl
    : HomePresenter.OnLoginListener, HomePresenter.OnGetCodeListener, HomePresenter.OnGetUserInfoListener {

    private var loginView: LoginView? = null
    private var homeModel: HomeModel

    constructor(loginView: LoginView) {
        this.loginView = loginView
        homeModel = HomeModelImpl()
    }

    /**
     * 登录相关
     */
    override fun login(mobile: String, code: String) {
        homeModel.login(this, mobile, code)
    }

    override fun loginSuccess(result: HttpResult<LoginBean>?) {
        // A null result is dropped silently: neither loginSuccess nor loginFailed is called, so
        // the view gets no answer.
        if (null != result) {
            if (SignUtils.checkResultSuccess(result.code)) {
                loginView?.loginSuccess(result.data)
            } else {
                loginView?.loginFailed(result.msg)
            }
        }
    }

    override fun loginFailed(errorMessage: String?) {
        loginView?.loginFailed(errorMessage)
    }

    override fun getCode(phone: String) {
        homeModel.getCode(this, phone)
    }

    override fun getCodeSuccess(result: HttpResult<HttpPost>?) {
        // As with login, a null result reaches neither getCodeSuccess nor getCodeFailed.
        if (null != result) {
            if (SignUtils.checkResultSuccess(result.code)) {
                // The whole HttpResult is passed to the view here, not just its data as in the
                // other success paths.
                loginView?.getCodeSuccess(result)
            } else {
                loginView?.getCodeFailed(result.msg)
            }
        }
    }

    override fun getCodeFailed(errorMessage: String?) {
        loginView?.getCodeFailed(errorMessage)
    }

    override fun getUserInfo() {
        homeModel.getUserInfo(this)
    }

    override fun getUserInfoSuccess(result: HttpResult<UserInfoBean>) {
        // The log tag names HomePresenterImpl even though this class does the logging.
        Log.d("HomePresenterImpl", "getUserInfoSuccess")
        if (SignUtils.checkResultSuccess(result.code)) {
            loginView?.getUserInfoSuccess(result.data)
        } else {
            loginView?.getUserInfoFailed(result.msg)
        }
    }

    override fun getUserInfoFailed(errorMessage: String?) {
        loginView?.getUserInfoFailed(errorMessage)
    }

}
