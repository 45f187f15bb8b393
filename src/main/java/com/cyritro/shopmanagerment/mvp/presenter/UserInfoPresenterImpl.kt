/*
 * Updates one user-profile field: updateUserInfo sends a key/value pair through MineModelImpl, and
 * the model's callback picks between the view's success and failure methods using
 * SignUtils.checkResultSuccess.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.mvp.model.MineModel
import com.cyritro.shopmanagerment.mvp.model.MineModelImpl
import com.cyritro.shopmanagerment.mvp.view.UserInfoView
import com.cyritro.shopmanagerment.retorfit.SignUtils

class UserInfoPresenterImpl(private val userInfoView: UserInfoView) : MinePresenter.OnUpdateUserInfoListener {
    /**
     * Only one field changes per call; key names the field and value is its new text.
     */
    override fun updateUserInfo(key: String, value: String) {
        mineModel.updateUserInfo(this,key, value)
    }

    /**
     * Only code "0" counts as success; any other code reports the server's msg as a failure.
     */
    override fun updateUserInfoSuccess(response: HttpResult<String>) {
        if (SignUtils.checkResultSuccess(response.code)) userInfoView.updateUserInfoSuccess(response.data)
        else userInfoView.updateUserInfoFailed(response.msg)
    }

    override fun updateUserInfoFailed(errorMessage: String?) {
        userInfoView.updateUserInfoFailed(errorMessage)
    }

    /**
     * Declared after the methods but set during construction, so it is ready before any method can
     * run.
     */
    private val mineModel: MineModel = MineModelImpl()
}
