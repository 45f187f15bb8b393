/*
 * Success and failure callbacks for the user-info and service-provider-count requests. Results are
 * nullable, and each failure carries a possibly null message.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.UserInfoBean

interface MainView {
    fun getUserInfoSuccess(result: UserInfoBean?)
    fun getUserInfoFailed(errorMessage: String?)
    fun getServiceProviderNumSuccess(result: AllOrderTypeNumBean?)
    fun getServiceProviderNumFailed(errorMessage: String?)
}
