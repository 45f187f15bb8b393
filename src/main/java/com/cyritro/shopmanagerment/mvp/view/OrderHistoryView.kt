/*
 * Success and failure callbacks for the history orders request, delivering a nullable
 * OrderListBean.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.OrderListBean

interface OrderHistoryView {
    fun historyOrdersSuccess(result: OrderListBean?)
    fun historyOrdersFailed(errorMessage: String?)
}
