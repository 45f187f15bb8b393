package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.mvp.model.MineModel
import com.cyritro.shopmanagerment.mvp.model.MineModelImpl
import com.cyritro.shopmanagerment.mvp.view.UserInfoView

class UserInfoPresenterImpl(private val userInfoView: UserInfoView) : MinePresenter.OnUpdateUserInfoListener {
    override fun updateUserInfo(key: String, value: String) {
        // mineModel is declared below but is assigned during construction, so it is set before
        // this method can run.
        mineModel.updateUserInfo(this,key, value)
    }

    /**
     * The code is not checked. The view gets response.data whatever the code.
     */
    override fun updateUserInfoSuccess(response: HttpResult<String>) {
        userInfoView.updateUserInfoSuccess(response.data)
    }

    override fun updateUserInfoFailed(errorMessage: String?) {
        userInfoView.updateUserInfoFailed(errorMessage)
    }

    private val mineModel: MineModel = MineModelImpl()
}
