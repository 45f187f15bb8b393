/*
 * Submits a cash-out request: applyWithdraw passes the amount to MineModelImpl, and the callback
 * shows success or the server message.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.mvp.model.MineModel
import com.cyritro.shopmanagerment.mvp.model.MineModelImpl
import com.cyritro.shopmanagerment.mvp.view.WithdrawalView
import com.cyritro.shopmanagerment.retorfit.SignUtils

//提现
class WithdrawalPresenterImpl(private val withdrawalView: WithdrawalView)
    : WalletPresenter.OnApplyWithdrawListener {

    private val mineModel: MineModel = MineModelImpl()

    override fun applyWithdraw(cashOutAmount: String) {
        mineModel.applyWithdraw(this, cashOutAmount)
    }

    /**
     * Only SERVICE_OK is a success. Every other code, including an expired token, is shown as a
     * failure with result.msg.
     */
    override fun applyWithdrawSuccess(result: HttpResult<String>) {
        when (result.code) {
            SignUtils.SERVICE_OK -> withdrawalView.applyWithdrawSuccess(result.data)
            else -> withdrawalView.applyWithdrawFailed(result.msg)
        }
    }

    override fun applyWithdrawFailed(errorMessage: String?) {
        withdrawalView.applyWithdrawFailed(errorMessage)
    }
}
