/*
 * Declares the listener contracts for the home and login screens. Each nested interface pairs one
 * request method with a success callback that takes the raw HttpResult and a failure callback that
 * takes an optional error message. Presenters implement the pairs they need and pass themselves to
 * the model, which answers through the two callbacks.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.HttpPost
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.LoginBean
import com.cyritro.shopmanagerment.bean.MessageListBean
import com.cyritro.shopmanagerment.bean.UserInfoBean

interface HomePresenter {
    /**
     * 登录相关
     */
    interface OnLoginListener {
        fun login(mobile: String, code: String)

        /**
         * The result here is nullable, as in getCodeSuccess but unlike the user-info, message,
         * count and token callbacks, so implementations must handle a null response.
         */
        fun loginSuccess(result: HttpResult<LoginBean>?)

        fun loginFailed(errorMessage: String?)
    }

    interface OnGetCodeListener {
        fun getCode(phone: String)

        fun getCodeSuccess(result: HttpResult<HttpPost>?)

        fun getCodeFailed(errorMessage: String?)
    }

    interface OnGetUserInfoListener {
        fun getUserInfo()

        fun getUserInfoSuccess(result: HttpResult<UserInfoBean>)

        fun getUserInfoFailed(errorMessage: String?)
    }

    /**
     * 系统通知
     */
    interface OnSysMessageListener {
        /**
         * Kotlin overrides inherit these defaults, so callers may omit title, order and sidx even
         * when they call through an implementing class.
         */
        fun getSysMessage(page: Int, pageSize: Int, type: Int, title: String = "", order: String = "", sidx: String = "")

        fun getSysMessageSuccess(result: HttpResult<MessageListBean>)

        fun getSysMessageFailed(errorMessage: String?)
    }

    interface OnGetServiceProviderNumListener {
        fun getServiceProviderNum()

        fun getServiceProviderNumSuccess(result: HttpResult<AllOrderTypeNumBean>)

        fun getServiceProviderNumFailed(errorMessage: String?)
    }

    interface OnGetQiNiuTokenListener {
        fun getQiNiuToken()

        fun getQiNiuTokenSuccess(result: HttpResult<String>)

        fun getQiNiuTokenFailed(errorMessage: String?)
    }
}
