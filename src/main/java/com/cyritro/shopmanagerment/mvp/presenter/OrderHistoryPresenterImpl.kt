/*
 * Shows the history order list: historyOrders asks OrderModelImpl for a page of orders, passing
 * itself as the listener, and the model later calls historyOrdersSuccess or historyOrdersFailed,
 * which forward to the view.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.OrderListBean
import com.cyritro.shopmanagerment.mvp.model.OrderModel
import com.cyritro.shopmanagerment.mvp.model.OrderModelImpl
import com.cyritro.shopmanagerment.mvp.view.OrderHistoryView

//历史订单列表
class OrderHistoryPresenterImpl(
        private val orderHistoryView: OrderHistoryView) : OrderPresenter.OnHistoryOrdersListener {
    /**
     * Each presenter creates its own model instance, so no state is shared between screens.
     */
    private val orderModel: OrderModel = OrderModelImpl()

    override fun historyOrders(page: Int, pageSize: Int, order: String, sidx: String) {
        orderModel.historyOrders(this, page, pageSize, order, sidx)
    }

    /**
     * Forwards data without looking at the result code, and passes null to the view when result is
     * null.
     */
    override fun historyOrdersSuccess(result: HttpResult<OrderListBean>?) {
        orderHistoryView.historyOrdersSuccess(result?.data)
    }

    override fun historyOrdersFailed(errorMessage: String?) {
        orderHistoryView.historyOrdersFailed(errorMessage)
    }
}
