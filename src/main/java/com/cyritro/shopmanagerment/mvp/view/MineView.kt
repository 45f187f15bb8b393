/*
 * Provider-count callbacks plus shouldLogin. Here both the result and the message are non-null
 * types.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean

interface MineView {
    fun getServiceProviderNumSuccess(result: AllOrderTypeNumBean)
    fun getServiceProviderNumFailed(errorMessage: String)
    fun shouldLogin()
}
