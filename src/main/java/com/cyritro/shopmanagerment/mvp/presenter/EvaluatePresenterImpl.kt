/*
 * Relays a user-evaluation lookup for one id from the view to OrderModelImpl and passes the reply
 * back. A response whose code passes SignUtils.checkResultSuccess hands its data to the view. Any
 * other code hands its msg to userEvaluationFailed, and request errors reach that same method
 * unchanged.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.EvaluateBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.mvp.model.OrderModelImpl
import com.cyritro.shopmanagerment.mvp.view.EvaluateView
import com.cyritro.shopmanagerment.retorfit.SignUtils

class EvaluatePresenterImpl : OrderPresenter.OnUserEvaluationListener {
    private var evaluateView: EvaluateView? = null
    private var orderModel: OrderModelImpl

    constructor(evaluateView: EvaluateView) {
        this.evaluateView = evaluateView
        orderModel = OrderModelImpl()
    }

    /**
     * 用户评价
     */
    override fun userEvaluation(id: Int) {
        orderModel.userEvaluation(this, id)
    }

    override fun userEvaluationSuccess(result: HttpResult<EvaluateBean>) {
        // A rejected response and a failed request both end in userEvaluationFailed, so the view
        // cannot tell them apart.
        if (SignUtils.checkResultSuccess(result.code)) {
            evaluateView?.userEvaluationSuccess(result.data)
        } else {
            evaluateView?.userEvaluationFailed(result.msg)
        }
    }

    override fun userEvaluationFailed(errorMessage: String?) {
        evaluateView?.userEvaluationFailed(errorMessage)
    }

}
