/*
 * Callbacks for three request pairs: the code request, login and user info. getCodeSuccess
 * receives the whole HttpResult wrapper, while the other success callbacks receive nullable beans.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.HttpPost
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.LoginBean
import com.cyritro.shopmanagerment.bean.UserInfoBean

interface LoginView {
    fun getCodeSuccess(result: HttpResult<HttpPost>)
    fun getCodeFailed(errorMessage: String?)
    fun loginSuccess(result: LoginBean?)
    fun loginFailed(errorMessage: String?)
    fun getUserInfoSuccess(result: UserInfoBean?)
    fun getUserInfoFailed(errorMessage: String?)
}
