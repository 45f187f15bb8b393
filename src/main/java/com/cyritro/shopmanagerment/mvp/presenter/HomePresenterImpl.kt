/*
 * Drives three home-screen requests through one HomeModelImpl and maps each reply onto HomeView:
 * system messages, per-type order counts and a QiNiu token. Message and token replies split three
 * ways. SignUtils.SERVICE_OK delivers the data, SignUtils.TOKEN_OUT calls shouldLogin, and any
 * other code reports msg as a failure. Order counts are forwarded without checking the code, and
 * request errors go to the matching failure method unchanged.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.MessageListBean
import com.cyritro.shopmanagerment.mvp.model.HomeModel
import com.cyritro.shopmanagerment.mvp.model.HomeModelImpl
import com.cyritro.shopmanagerment.mvp.view.HomeView
import com.cyritro.shopmanagerment.retorfit.SignUtils

class HomePresenterImpl
/**
 * 系统通知
 */
    : HomePresenter.OnSysMessageListener, HomePresenter.OnGetServiceProviderNumListener, HomePresenter.OnGetQiNiuTokenListener {

    private var homeView: HomeView? = null
    private var homeModel: HomeModel

    constructor(homeView: HomeView) {
        this.homeView = homeView
        homeModel = HomeModelImpl()
    }

    override fun getSysMessage(page: Int, pageSize: Int, type: Int, title: String, order: String, sidx: String) {
        homeModel.getSysMessage(this, page, pageSize, type, title, order, sidx)
    }

    override fun getSysMessageSuccess(result: HttpResult<MessageListBean>) {
        when (result.code) {
            // If the code is OK but data or its list is null, no view method runs at all, so the
            // view gets neither a list nor a failure.
            SignUtils.SERVICE_OK -> result.data?.list?.let { homeView?.getSysMessageSuccess(it) }
            SignUtils.TOKEN_OUT -> homeView?.shouldLogin()
            else -> homeView?.getSysMessageFailed(result.msg)
        }
    }

    override fun getSysMessageFailed(errorMessage: String?) {
        homeView?.getSysMessageFailed(errorMessage)
    }

    override fun getQiNiuToken() {
        homeModel.getQiNiuToken(this)
    }

    override fun getQiNiuTokenSuccess(result: HttpResult<String>) {
        when (result.code) {
            SignUtils.SERVICE_OK -> homeView?.getQiNiuTokenSuccess(result.data)
            SignUtils.TOKEN_OUT -> homeView?.shouldLogin()
            else -> homeView?.getQiNiuTokenFailed(result.msg)
        }
    }

    override fun getQiNiuTokenFailed(errorMessage: String?) {
        homeView?.getQiNiuTokenFailed(errorMessage)
    }

    override fun getServiceProviderNum() {
        homeModel.getServiceProviderNum(this)
    }

    override fun getServiceProviderNumSuccess(result: HttpResult<AllOrderTypeNumBean>) {
        // result.data goes to the view whatever result.code holds, so an error response shows up
        // here as a success carrying whatever data it has.
        homeView?.getServiceProviderNumSuccess(result.data)
    }

    override fun getServiceProviderNumFailed(errorMessage: String?) {
        homeView?.getServiceProviderNumFailed(errorMessage)
    }

}
