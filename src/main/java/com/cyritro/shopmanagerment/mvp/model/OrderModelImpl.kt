/*
 * Sends the shop's order requests through RetrofitHelper and reports each outcome to a presenter
 * listener. Every method takes the same path: it builds the request, runs it on the RxJava io
 * scheduler, observes it on the Android main thread, and subscribes an anonymous HttpRxObserver.
 * That observer sends onError to the listener's Failed method with the exception message, and
 * sends onSuccess to the matching Success method. The class has no fields, so calls share no state
 * and can be made in any order.
 */
package com.cyritro.shopmanagerment.mvp.model

import android.util.Log
import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.EvaluateBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.OrderDetailsBean
import com.cyritro.shopmanagerment.bean.OrderListBean
import com.cyritro.shopmanagerment.mvp.presenter.HomePresenter
import com.cyritro.shopmanagerment.mvp.presenter.OrderPresenter
import com.cyritro.shopmanagerment.retorfit.ApiException
import com.cyritro.shopmanagerment.retorfit.HttpRxObserver
import com.cyritro.shopmanagerment.retorfit.RetrofitHelper
import com.cyritro.shopmanagerment.retorfit.SignUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Each method starts its own subscription and returns nothing. Results reach the caller only
 * through the listener passed in.
 */
class OrderModelImpl : OrderModel {
    override fun historyOrders(
        onHistoryOrdersListener: OrderPresenter.OnHistoryOrdersListener, page: Int,
        pageSize: Int,
        order: String,
        sidx: String
    ) {
        // The arguments go to the service in a different order from this method's parameters:
        // order, then page, pageSize and sidx. Keep this in mind if either signature changes.
        RetrofitHelper.getInstance().historyOrders(order, page, pageSize, sidx)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                HttpRxObserver<HttpResult<OrderListBean>>() {
                // The Disposable is not stored, so nothing here can cancel the request after it
                // starts.
                override fun onStart(d: Disposable) {
                }

                override fun onError(e: ApiException) {
                    // Transport or parse failures arrive here as ApiException. The listener gets
                    // only the message text, not the exception.
                    onHistoryOrdersListener.historyOrdersFailed(e.message)
                }

                override fun onSuccess(response: HttpResult<OrderListBean>) {
                    // This is the only method that checks the server code itself. A reply such as
                    // code SERVICE_OK goes to the success path, and any other code goes to
                    // historyOrdersFailed with the server's msg. So a successful HTTP call can
                    // still reach the failure callback.
                    when (response.code) {
                        SignUtils.SERVICE_OK -> onHistoryOrdersListener.historyOrdersSuccess(response)
                        else ->
                            onHistoryOrdersListener.historyOrdersFailed(response.msg)
                    }
                }

            })
    }

    override fun queryOrdersByStatus(
        onQueryOrdersByStatusListener: OrderPresenter.OnQueryOrdersByStatusListener,
        orderStatus: Int,
        page: Int,
        pageSize: Int,
        order: String,
        sidx: String
    ) {
        RetrofitHelper.getInstance().queryOrdersByStatus(orderStatus, order, page, pageSize, sidx)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                HttpRxObserver<HttpResult<OrderListBean>>() {
                override fun onStart(d: Disposable) {
                }

                override fun onError(e: ApiException) {
                    onQueryOrdersByStatusListener.queryOrdersByStatusFailed(e.message)
                }

                // No code check happens here, so the listener gets every reply that HttpRxObserver
                // treats as a success. It must inspect response.code itself.
                override fun onSuccess(response: HttpResult<OrderListBean>) {
                    onQueryOrdersByStatusListener.queryOrdersByStatusSuccess(response)
                }

            })
    }

    override fun orderTaking(
        onOrderTakingListener: OrderPresenter.OnOrderTakingListener,
        orderId: Int,
        orderNum: String
    ) {
        // A LinkedHashMap keeps insertion order, so signBody sees orderId before orderNum. Adding
        // keys in another order changes the sequence it receives.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["orderId"] = orderId
        params["orderNum"] = orderNum
        // The parameters are wrapped by SignUtils.signBody before being sent. The plain
        // startService and finishService calls below do not do this.
        RetrofitHelper.getInstance().orderTaking(SignUtils.signBody(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                HttpRxObserver<HttpResult<String>>() {
                override fun onStart(d: Disposable) {
                    // These log lines use Log.e only to trace the request's progress. They do not
                    // change control flow.
                    Log.e("orderTaking", "onStart:orderTaking " )
                }

                override fun onError(e: ApiException) {
                    Log.e("orderTaking", "onError:orderTaking " )
                    onOrderTakingListener.orderTakingFailed(e.message)
                }

                override fun onSuccess(response: HttpResult<String>) {
                    Log.e("orderTaking", "onSuccess:orderTaking2222222222222 " )
                    // As with status queries, the raw response goes to the listener without a code
                    // check.
                    onOrderTakingListener.orderTakingSuccess(response)
                }

            })
    }

    override fun cancelTakeOrder(
        onCancelTakeOrderListener: OrderPresenter.OnCancelTakeOrderListener,
        orderId: Int,
        cancelReason: String
    ) {
        // cancelReason is sent as given. An empty string is put into the signed body unchanged.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["orderId"] = orderId
        params["cancelReason"] = cancelReason
        // Like orderTaking, this request uses a signed body rather than separate id arguments.
        RetrofitHelper.getInstance().cancelTakeOrder(SignUtils.signBody(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                HttpRxObserver<HttpResult<String>>() {
                override fun onStart(d: Disposable) {
                }

                override fun onError(e: ApiException) {
                    onCancelTakeOrderListener.cancelTakeOrderFailed(e.message)
                }

                override fun onSuccess(response: HttpResult<String>) {
                    onCancelTakeOrderListener.cancelTakeOrderSuccess(response)
                }

            })
    }

    override fun startService(
        onStartServiceListener: OrderPresenter.OnStartServiceListener,
        orderId: Int,
        orderNum: String
    ) {
        // orderId and orderNum are passed directly to the service call, with no signing step in
        // this class.
        RetrofitHelper.getInstance().startService(orderId, orderNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                HttpRxObserver<HttpResult<String>>() {
                override fun onStart(d: Disposable) {
                }

                override fun onError(e: ApiException) {
                    onStartServiceListener.startServiceFailed(e.message)
                }

                override fun onSuccess(response: HttpResult<String>) {
                    onStartServiceListener.startServiceSuccess(response)
                }

            })
    }

    override fun finishService(
        onFinishServiceListener: OrderPresenter.OnFinishServiceListener,
        orderId: Int,
        orderNum: String
    ) {
        // This mirrors startService: same arguments, same unsigned call. Only the service endpoint
        // and the listener callbacks differ.
        RetrofitHelper.getInstance().finishService(orderId, orderNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                HttpRxObserver<HttpResult<String>>() {
                override fun onStart(d: Disposable) {
                }

                override fun onError(e: ApiException) {
                    onFinishServiceListener.finishServiceFailed(e.message)
                }

                override fun onSuccess(response: HttpResult<String>) {
                    onFinishServiceListener.finishServiceSuccess(response)
                }

            })
    }

    override fun queryOrderInfoByNumAndId(
        onQueryOrderInfoByNumAndIdListener: OrderPresenter.OnQueryOrderInfoByNumAndIdListener,
        orderId: Int
    ) {
        // Only orderId is sent, even though the listener and service names mention a number as
        // well.
        RetrofitHelper.getInstance().queryOrderInfoByNumAndId(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                HttpRxObserver<HttpResult<OrderDetailsBean>>() {
                override fun onStart(d: Disposable) {
                }

                override fun onError(e: ApiException) {
                    onQueryOrderInfoByNumAndIdListener.queryOrderInfoByNumAndIdFailed(e.message)
                }

                override fun onSuccess(response: HttpResult<OrderDetailsBean>) {
                    onQueryOrderInfoByNumAndIdListener.queryOrderInfoByNumAndIdSuccess(response)
                }


            })
    }

    override fun userEvaluation(
        onUserEvaluationListener: OrderPresenter.OnUserEvaluationListener,
        orderId: Int
    ) {
        // The service method called is userEvaluatedOrderByEvaId, but it receives the value this
        // method names orderId.
        RetrofitHelper.getInstance().userEvaluatedOrderByEvaId(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpRxObserver<HttpResult<EvaluateBean>>() {
                override fun onStart(d: Disposable) {

                }

                override fun onError(e: ApiException) {
                    onUserEvaluationListener.userEvaluationFailed(e.message)
                }

                override fun onSuccess(response: HttpResult<EvaluateBean>) {
                    onUserEvaluationListener.userEvaluationSuccess(response)
                }
            })
    }

    /**
     * This method reports to a HomePresenter listener, not an OrderPresenter one, so the home
     * screen can reuse this order model for its per-type counts.
     */
    override fun getServiceProviderNum(onGetServiceProviderNumListener: HomePresenter.OnGetServiceProviderNumListener) {
        RetrofitHelper.getInstance().getServiceProviderNum().subscribeOn( Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpRxObserver<HttpResult<AllOrderTypeNumBean>>() {
                override fun onStart(d: Disposable) {
                }

                override fun onError(e: ApiException) {
                    onGetServiceProviderNumListener.getServiceProviderNumFailed(e.message)
                }

                override fun onSuccess(response: HttpResult<AllOrderTypeNumBean>) {
                    // AllOrderTypeNumBean is forwarded whole. Any code check or unpacking of the
                    // counts is left to the listener.
                    onGetServiceProviderNumListener.getServiceProviderNumSuccess(response)
                }

            })
    }


}
