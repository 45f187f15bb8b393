/*
 * Serves the main screen with two requests through a HomeModelImpl: the per-type order counts and
 * the current user's info. User info is checked with SignUtils.checkResultSuccess, which sends
 * data on success and msg on failure. Order counts pass result.data to MainView without looking at
 * the code. Request errors of either kind go to the matching failure method unchanged.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.UserInfoBean
import com.cyritro.shopmanagerment.mvp.model.HomeModel
import com.cyritro.shopmanagerment.mvp.model.HomeModelImpl
import com.cyritro.shopmanagerment.mvp.view.MainView
import com.cyritro.shopmanagerment.retorfit.SignUtils

class MainPresenterImpl
    :HomePresenter.OnGetServiceProviderNumListener, HomePresenter.OnGetUserInfoListener  {

    private var mainView: MainView? = null
    private var homeModel: HomeModel

    constructor(mainView: MainView) {
        this.mainView = mainView
        homeModel = HomeModelImpl()
    }

    override fun getServiceProviderNum() {
        homeModel.getServiceProviderNum(this)
    }

    override fun getServiceProviderNumSuccess(result: HttpResult<AllOrderTypeNumBean>) {
        // There is no code check here, so a rejected response still reaches the success callback
        // with whatever data it holds.
        mainView?.getServiceProviderNumSuccess(result.data)
    }

    override fun getServiceProviderNumFailed(errorMessage: String?) {
        mainView?.getServiceProviderNumFailed(errorMessage)
    }

    override fun getUserInfo() {
        homeModel.getUserInfo(this)
    }

    override fun getUserInfoSuccess(result: HttpResult<UserInfoBean>) {

        if (SignUtils.checkResultSuccess(result.code)) {
            mainView?.getUserInfoSuccess(result.data)
        } else {
            mainView?.getUserInfoFailed(result.msg)
        }
    }

    override fun getUserInfoFailed(errorMessage: String?) {
        mainView?.getUserInfoFailed(errorMessage)
    }

}
