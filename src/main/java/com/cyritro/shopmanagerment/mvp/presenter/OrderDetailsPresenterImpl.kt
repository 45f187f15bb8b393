/*
 * Backs the order details screen through a single OrderModelImpl. It fetches one order by id, runs
 * the order's lifecycle actions (taking it, cancelling it with a reason, starting and finishing
 * service) and loads per-type order counts. The presenter registers itself as the listener for
 * every call, so each reply comes back to its paired Success or Failed method and goes to the
 * same-named OrderDetailsView method. The four actions judge replies with
 * SignUtils.checkResultSuccess and pass on result.data or result.msg. Request errors go to the
 * view's failure method unchanged.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.OrderDetailsBean
import com.cyritro.shopmanagerment.mvp.model.OrderModel
import com.cyritro.shopmanagerment.mvp.model.OrderModelImpl
import com.cyritro.shopmanagerment.mvp.view.OrderDetailsView
import com.cyritro.shopmanagerment.retorfit.SignUtils

class OrderDetailsPresenterImpl
    : HomePresenter.OnGetServiceProviderNumListener, OrderPresenter.OnQueryOrderInfoByNumAndIdListener, OrderPresenter.OnOrderTakingListener, OrderPresenter.OnCancelTakeOrderListener,
        OrderPresenter.OnStartServiceListener, OrderPresenter.OnFinishServiceListener {

    private var orderDetailsView: OrderDetailsView? = null
    // This field is typed as OrderModel and created once in the constructor, so every request from
    // this presenter shares one model instance.
    private var orderModel: OrderModel

    constructor(orderDetailsView: OrderDetailsView) {
        this.orderDetailsView = orderDetailsView
        orderModel = OrderModelImpl()
    }

    override fun queryOrderInfoByNumAndId(orderId: Int) {
        orderModel.queryOrderInfoByNumAndId(this, orderId)
    }

    override fun queryOrderInfoByNumAndIdSuccess(result: HttpResult<OrderDetailsBean>) {
        // Only code "0" counts as success here; the action callbacks below defer to
        // SignUtils.checkResultSuccess instead.
        when (result.code) {
            SignUtils.SERVICE_OK -> orderDetailsView?.queryOrderInfoByNumAndIdSuccess(result.data)
            else -> orderDetailsView?.queryOrderInfoByNumAndIdFailed(result.msg)
        }
    }

    override fun queryOrderInfoByNumAndIdFailed(errorMessage: String?) {
        orderDetailsView?.queryOrderInfoByNumAndIdFailed(errorMessage)
    }

    override fun cancelTakeOrder(orderId: Int, cancelReason: String) {
        orderModel.cancelTakeOrder(this, orderId, cancelReason)
    }

    // The result may be null. The safe calls then pass a null code to checkResultSuccess, and a
    // null data or msg to whichever view method is chosen.
    override fun cancelTakeOrderSuccess(result: HttpResult<String>?) {
        when (SignUtils.checkResultSuccess(result?.code)) {
            true -> orderDetailsView?.cancelTakeOrderSuccess(result?.data)
            else -> orderDetailsView?.cancelTakeOrderFailed(result?.msg)
        }
    }

    override fun cancelTakeOrderFailed(errorMessage: String?) {
        orderDetailsView?.cancelTakeOrderFailed(errorMessage)
    }

    /**
     * 接单
     */
    override fun orderTaking(orderId: Int, orderNum: String) {
        // Taking, starting and finishing all send both orderId and orderNum, while cancelling
        // sends orderId with the cancel reason instead.
        orderModel.orderTaking(this, orderId, orderNum)
    }

    override fun orderTakingSuccess(result: HttpResult<String>) {
        when (SignUtils.checkResultSuccess(result.code)) {
            true -> orderDetailsView?.orderTakingSuccess(result.data)
            else -> orderDetailsView?.orderTakingFailed(result.msg)
        }
    }

    override fun orderTakingFailed(errorMessage: String?) {
        orderDetailsView?.orderTakingFailed(errorMessage)
    }

    /**
     * 开始服务
     */
    override fun startService(orderId: Int, orderNum: String) {
        orderModel.startService(this, orderId, orderNum)
    }

    override fun startServiceSuccess(result: HttpResult<String>) {
        when (SignUtils.checkResultSuccess(result.code)) {
            true -> orderDetailsView?.startServiceSuccess(result.data)
            else -> orderDetailsView?.startServiceFailed(result.msg)
        }
    }

    override fun startServiceFailed(errorMessage: String?) {
        orderDetailsView?.startServiceFailed(errorMessage)
    }

    /**
     * 结束服务
     */
    override fun finishService(orderId: Int, orderNum: String) {
        orderModel.finishService(this, orderId, orderNum)
    }

    override fun finishServiceSuccess(result: HttpResult<String>) {
        when (SignUtils.checkResultSuccess(result.code)) {
            true -> orderDetailsView?.finishServiceSuccess(result.data)
            else -> orderDetailsView?.finishServiceFailed(result.msg)
        }
    }

    override fun finishServiceFailed(errorMessage: String?) {
        orderDetailsView?.finishServiceFailed(errorMessage)
    }

    override fun getServiceProviderNum() {
        // Counts come from OrderModel here rather than from HomeModel as in the home and main
        // presenters, though the same listener interface receives them.
        orderModel.getServiceProviderNum(this)
    }

    override fun getServiceProviderNumSuccess(result: HttpResult<AllOrderTypeNumBean>) {
        // result.data is forwarded without checking result.code, so a failing response is reported
        // as a success carrying its data.
        orderDetailsView?.getServiceProviderNumSuccess(result.data)
    }

    override fun getServiceProviderNumFailed(errorMessage: String?) {
        orderDetailsView?.getServiceProviderNumFailed(errorMessage)
    }

}
