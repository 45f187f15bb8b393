/*
 * Callbacks for one order: loading it by number and id, refreshing provider counts, and four order
 * actions (taking, starting service, finishing service, cancelling). Each has a success and
 * failure pair. Every action success receives a nullable String, and every failure receives a
 * possibly null message.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.OrderDetailsBean

interface OrderDetailsView {
    fun queryOrderInfoByNumAndIdSuccess(result: OrderDetailsBean?)
    fun queryOrderInfoByNumAndIdFailed(errorMessage: String?)

    fun getServiceProviderNumSuccess(result: AllOrderTypeNumBean?)
    fun getServiceProviderNumFailed(errorMessage: String?)

    fun orderTakingSuccess(result: String?)
    fun orderTakingFailed(errorMessage: String?)

    fun startServiceSuccess(result: String?)
    fun startServiceFailed(errorMessage: String?)

    fun finishServiceSuccess(result: String?)
    fun finishServiceFailed(errorMessage: String?)

    fun cancelTakeOrderSuccess(result: String?)
    fun cancelTakeOrderFailed(errorMessage: String?)
}
