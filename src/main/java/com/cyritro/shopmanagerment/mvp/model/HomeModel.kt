/*
 * Contract for six remote calls, where each method takes a HomePresenter listener and reports its
 * result through it instead of returning a value. Extending LifecycleObserver lets an
 * implementation be registered with a lifecycle.
 */
package com.cyritro.shopmanagerment.mvp.model

import androidx.lifecycle.LifecycleObserver
import com.cyritro.shopmanagerment.mvp.presenter.HomePresenter

interface HomeModel : LifecycleObserver {
    fun getSysMessage(onSysMessageListener: HomePresenter.OnSysMessageListener, page: Int, pageSize: Int, type: Int, title: String, order: String, sidx: String)
    fun getCode(onGetCodeListener: HomePresenter.OnGetCodeListener, phone: String)
    fun login(onLoginListener: HomePresenter.OnLoginListener, mobile: String, code: String)
    fun getUserInfo(onGetUserInfoListener: HomePresenter.OnGetUserInfoListener)
    fun getQiNiuToken(onGetQiNiuTokenListener: HomePresenter.OnGetQiNiuTokenListener)
    fun getServiceProviderNum(onGetServiceProviderNumListener: HomePresenter.OnGetServiceProviderNumListener)
}
