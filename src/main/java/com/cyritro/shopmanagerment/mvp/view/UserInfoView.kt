/*
 * Success and failure callbacks for the update user info request.
 */
package com.cyritro.shopmanagerment.mvp.view

interface UserInfoView {
    fun updateUserInfoSuccess(result: String?)
    fun updateUserInfoFailed(errorMessage: String?)
}
