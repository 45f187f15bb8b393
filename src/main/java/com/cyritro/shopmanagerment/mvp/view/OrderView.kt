/*
 * Callbacks for an order list: status-filtered queries, provider counts, a shouldLogin signal and
 * three order actions, each as a success and failure pair. The query success takes a non-null
 * OrderListBean, while the other results are nullable.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.OrderListBean

interface OrderView {
    fun queryOrdersByStatusSuccess(result: OrderListBean)
    fun queryOrdersByStatusFailed(errorMessage: String?)

    fun getServiceProviderNumSuccess(result: AllOrderTypeNumBean?)
    fun getServiceProviderNumFailed(errorMessage: String?)

    fun shouldLogin()

    fun orderTakingSuccess(result: String?)
    fun orderTakingFailed(errorMessage: String?)

    fun startServiceSuccess(result: String?)
    fun startServiceFailed(errorMessage: String?)

    fun finishServiceSuccess(result: String?)
    fun finishServiceFailed(errorMessage: String?)
}
