/*
 * Declares listener contracts for the account section. Each one pairs a request with success and
 * failure callbacks, and both success callbacks receive an HttpResult whose payload is a String.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.HttpResult

interface MinePresenter {
    interface OnAddSysFeedbackListener {
        fun addSysFeedback(content: String, fromType: Int, phoneNo: String, imgS: String = "")

        fun addSysFeedbackSuccess(response: HttpResult<String>)

        fun addSysFeedbackFailed(errorMessage: String?)
    }

    interface OnUpdateUserInfoListener {
        fun updateUserInfo(key: String, value: String)

        fun updateUserInfoSuccess(response: HttpResult<String>)

        fun updateUserInfoFailed(errorMessage: String?)
    }
}
