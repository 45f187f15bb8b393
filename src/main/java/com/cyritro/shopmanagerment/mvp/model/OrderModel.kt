/*
 * Declares the order operations a model must provide. These are listing orders by status or as
 * history, counting service providers, and moving an order through taking, cancelling, starting
 * and finishing service. It also covers fetching order details and evaluations. Every method
 * returns nothing and reports its outcome through the listener passed as its first argument.
 */
package com.cyritro.shopmanagerment.mvp.model

import com.cyritro.shopmanagerment.mvp.presenter.HomePresenter
import com.cyritro.shopmanagerment.mvp.presenter.OrderPresenter

interface OrderModel {
    /**
     * page and pageSize choose the slice, while order and sidx are passed as strings.
     */
    fun queryOrdersByStatus(onQueryOrdersByStatusListener: OrderPresenter.OnQueryOrdersByStatusListener, orderStatus: Int, page: Int, pageSize: Int, order: String, sidx: String)
    /**
     * This is the only method whose listener type comes from HomePresenter rather than
     * OrderPresenter.
     */
    fun getServiceProviderNum(onGetServiceProviderNumListener: HomePresenter.OnGetServiceProviderNumListener)
    fun orderTaking(onOrderTakingListener: OrderPresenter.OnOrderTakingListener, orderId: Int, orderNum:String)
    fun cancelTakeOrder(onCancelTakeOrderListener: OrderPresenter.OnCancelTakeOrderListener, orderId: Int, cancelReason:String)
    fun startService(onStartServiceListener: OrderPresenter.OnStartServiceListener, orderId: Int, orderNum:String)
    fun queryOrderInfoByNumAndId(onQueryOrderInfoByNumAndIdListener: OrderPresenter.OnQueryOrderInfoByNumAndIdListener, orderId: Int)
    fun finishService(onFinishServiceListener: OrderPresenter.OnFinishServiceListener, orderId: Int, orderNum:String)
    fun userEvaluation(onUserEvaluationListener: OrderPresenter.OnUserEvaluationListener, orderId: Int)
    fun historyOrders(onHistoryOrdersListener: OrderPresenter.OnHistoryOrdersListener, page: Int, pageSize: Int, order: String, sidx: String)

}
