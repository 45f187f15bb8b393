/*
 * Declares the listener contracts for order screens. Each nested interface pairs a request method,
 * which a presenter forwards to the model, with a success callback that receives the raw
 * HttpResult and a failed callback that receives a possibly null message. The model calls exactly
 * one of the two callbacks once the request ends. Presenters implement several of these interfaces
 * at once and hand themselves to the model as the callback target.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.EvaluateBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.OrderDetailsBean
import com.cyritro.shopmanagerment.bean.OrderListBean

interface OrderPresenter {
    interface OnQueryOrdersByStatusListener {
        // 根据状态查列表，已完成订单和未完成订单。
        fun queryOrdersByStatus(orderStatus: Int, page: Int, pageSize: Int, order: String = "", sidx: String = "")

        /**
         * OrderPresenterImpl inspects result.code here, so "success" means only that a response
         * arrived, not that the server accepted it.
         */
        fun queryOrdersByStatusSuccess(result: HttpResult<OrderListBean>)
        /**
         * errorMessage is nullable, so views must handle a missing message.
         */
        fun queryOrdersByStatusFailed(errorMessage: String?)

    }

    interface OnQueryOrderInfoByNumAndIdListener {
        // 查订单详情
        fun queryOrderInfoByNumAndId(orderId: Int)

        fun queryOrderInfoByNumAndIdSuccess(result: HttpResult<OrderDetailsBean>)
        fun queryOrderInfoByNumAndIdFailed(errorMessage: String?)
    }

    interface OnOrderTakingListener {
        // 接单
        fun orderTaking(orderId: Int, orderNum: String)

        fun orderTakingSuccess(result: HttpResult<String>)
        fun orderTakingFailed(errorMessage: String?)
    }

    interface OnHistoryOrdersListener {
        /**
         * Overrides cannot declare default values in Kotlin, so implementations inherit these
         * empty-string defaults for order and sidx.
         */
        fun historyOrders(page: Int, pageSize: Int, order: String = "", sidx: String = "")
        /**
         * Unlike most success callbacks here, the result may be null.
         */
        fun historyOrdersSuccess(result: HttpResult<OrderListBean>?)
        fun historyOrdersFailed(errorMessage: String?)
    }

    interface OnStartServiceListener {
        // 开始采样
        fun startService(orderId: Int, orderNum: String)

        fun startServiceSuccess(result: HttpResult<String>)
        fun startServiceFailed(errorMessage: String?)
    }

    interface OnFinishServiceListener {
        // 完成采样
        fun finishService(orderId: Int, orderNum: String)

        fun finishServiceSuccess(result: HttpResult<String>)
        fun finishServiceFailed(errorMessage: String?)
    }

    interface OnUserEvaluationListener {
        //用户评分
        fun userEvaluation(id: Int)

        fun userEvaluationSuccess(result: HttpResult<EvaluateBean>)
        fun userEvaluationFailed(errorMessage: String?)
    }

    interface OnCancelTakeOrderListener {
        //取消接单
        fun cancelTakeOrder(orderId: Int, cancelReason: String)

        /**
         * The result is nullable here, unlike the other String-result callbacks in this interface.
         */
        fun cancelTakeOrderSuccess(result: HttpResult<String>?)
        fun cancelTakeOrderFailed(errorMessage: String?)
    }

}
