/*
 * Callbacks for three request pairs: system messages, service-provider counts and the QiNiu token,
 * each reporting a result or an error message.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.MessageBean

interface HomeView {
    /**
     * The list is non-null, so an empty list, not null, means there are no messages.
     */
    fun getSysMessageSuccess(result: List<MessageBean>)
    fun getSysMessageFailed(errorMessage: String?)
    fun getServiceProviderNumSuccess(result: AllOrderTypeNumBean?)
    fun getServiceProviderNumFailed(errorMessage: String?)
    fun shouldLogin()
    fun getQiNiuTokenSuccess(result: String?)
    fun getQiNiuTokenFailed(errorMessage: String?)
}
