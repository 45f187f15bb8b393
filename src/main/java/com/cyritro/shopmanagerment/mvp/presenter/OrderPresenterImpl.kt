/*
 * Drives the main order screen. It takes status-filtered order lists, accepting an order, starting
 * and finishing a service, and per-type order counts. Each request method hands the call to
 * OrderModelImpl with this as the listener. When a success callback fires, a when on result.code
 * routes the result: SERVICE_OK goes to the view's success method, TOKEN_OUT triggers shouldLogin,
 * and any other code goes to the view's failed method with the server's msg.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.OrderListBean
import com.cyritro.shopmanagerment.mvp.model.OrderModel
import com.cyritro.shopmanagerment.mvp.model.OrderModelImpl
import com.cyritro.shopmanagerment.mvp.view.OrderView
import com.cyritro.shopmanagerment.retorfit.SignUtils

import loge

// 根据状态查列表，已完成订单和未完成订单。
// 接单
// 开始采样
// 完成采样
// 查各类型订单数量
class OrderPresenterImpl(private val orderView: OrderView) : OrderPresenter.OnQueryOrdersByStatusListener, OrderPresenter.OnOrderTakingListener, OrderPresenter.OnStartServiceListener, HomePresenter.OnGetServiceProviderNumListener, OrderPresenter.OnFinishServiceListener {

    /**
     * One model instance serves all five operations, and the model calls results back into this
     * presenter.
     */
    private val orderModel: OrderModel = OrderModelImpl()

    /**
     * order and sidx can be omitted by callers because the defaults declared in the interface
     * apply.
     */
    override fun queryOrdersByStatus(orderStatus: Int, page: Int, pageSize: Int, order: String, sidx: String) {
        orderModel.queryOrdersByStatus(this, orderStatus, page, pageSize, order, sidx)
    }

    override fun queryOrdersByStatusSuccess(result: HttpResult<OrderListBean>) {
        // Branch order matters only in that any code other than SERVICE_OK or TOKEN_OUT falls to
        // the failure path, so an unknown code shows result.msg to the user.
        when (result.code) {
            // If the code is SERVICE_OK but data is null, the apply block is skipped and the view
            // gets neither a success nor a failure call.
            SignUtils.SERVICE_OK -> result.data?.apply { orderView.queryOrdersByStatusSuccess(this) }
            // An expired token sends the user to login instead of reporting a failure.
            SignUtils.TOKEN_OUT -> orderView.shouldLogin()
            else -> orderView.queryOrdersByStatusFailed(result.msg)
        }
    }

    /**
     * Transport-level failure: logs a fixed tag, then passes the model's message through
     * unchanged.
     */
    override fun queryOrdersByStatusFailed(errorMessage: String?) {
        loge("OrderPresenterImpl_queryOrdersByStatus", "queryOrdersByStatusFailed")
        orderView.queryOrdersByStatusFailed(errorMessage)
    }

    override fun orderTaking(orderId: Int, orderNum: String) {
        orderModel.orderTaking(this, orderId, orderNum)
    }

    /**
     * Same routing as queryOrdersByStatusSuccess, but data is passed even when it is null; the log
     * calls only mark which branch ran.
     */
    override fun orderTakingSuccess(result: HttpResult<String>) {
        loge("orderTakingSuccess111111111111")
        when (result.code) {
            SignUtils.SERVICE_OK -> {
                loge("orderTakingSuccess3333333333333")
                orderView.orderTakingSuccess(result.data)
            }
            SignUtils.TOKEN_OUT -> {
                loge("orderTakingSuccess444444444444444" )
                orderView.shouldLogin()
            }
            else -> {
                loge("orderTakingSuccess55555555555555")
                orderView.orderTakingFailed(result.msg)
            }
        }
    }

    override fun orderTakingFailed(errorMessage: String?) {
        orderView.orderTakingFailed(errorMessage)
    }

    override fun startService(orderId: Int, orderNum: String) {
        orderModel.startService(this, orderId, orderNum)
    }

    /**
     * Routes startService results by code in the same way as orderTakingSuccess.
     */
    override fun startServiceSuccess(result: HttpResult<String>) {
        loge("startServiceSuccess")
        when (result.code) {
            SignUtils.SERVICE_OK -> {
                orderView.startServiceSuccess(result.data)
            }
            SignUtils.TOKEN_OUT -> orderView.shouldLogin()
            else -> orderView.startServiceFailed(result.msg)

        }
    }

    override fun startServiceFailed(errorMessage: String?) {
        orderView.startServiceFailed(errorMessage)
    }

    override fun finishService(orderId: Int, orderNum: String) {
        orderModel.finishService(this, orderId, orderNum)
    }

    /**
     * Routes finishService results by code in the same way as startServiceSuccess.
     */
    override fun finishServiceSuccess(result: HttpResult<String>) {
        loge("finishServiceSuccess")
        when (result.code) {
            SignUtils.SERVICE_OK -> {
                orderView.finishServiceSuccess(result.data)
            }
            SignUtils.TOKEN_OUT -> orderView.shouldLogin()
            else -> orderView.finishServiceFailed(result.msg)
        }
    }

    override fun finishServiceFailed(errorMessage: String?) {
        orderView.finishServiceFailed(errorMessage)
    }

    /**
     * Comes from HomePresenter.OnGetServiceProviderNumListener and feeds the count of each order
     * type.
     */
    override fun getServiceProviderNum() {
        orderModel.getServiceProviderNum(this)
    }

    /**
     * Unlike the other success callbacks, this one does not check the code; data goes straight to
     * the view, even when it is null.
     */
    override fun getServiceProviderNumSuccess(result: HttpResult<AllOrderTypeNumBean>) {
        orderView.getServiceProviderNumSuccess(result.data)
    }

    override fun getServiceProviderNumFailed(errorMessage: String?) {
        orderView.getServiceProviderNumFailed(errorMessage)
    }


}
