/*
 * Pages through withdrawal records: accountWithdrawRecord forwards the paging and filter arguments
 * to MineModelImpl, and the callback passes the record list or the server message to the view.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.WithdrawRecordListBean
import com.cyritro.shopmanagerment.mvp.model.MineModel
import com.cyritro.shopmanagerment.mvp.model.MineModelImpl
import com.cyritro.shopmanagerment.mvp.view.WithdrawalNoteView
import com.cyritro.shopmanagerment.retorfit.SignUtils

//提现记录
class WithdrawalNotePresenterImpl(private val withdrawalNoteView: WithdrawalNoteView)
    : WalletPresenter.OnAccountWithdrawRecordListener {

    private val mineModel: MineModel = MineModelImpl()

    /**
     * The arguments are passed to the model in the same order in which they are received.
     */
    override fun accountWithdrawRecord(capitalAccountId: Int, order: Int, page: Int, pageSize: Int, status: Int, sidx: String) {
        mineModel.accountWithdrawRecord(this, capitalAccountId, order, page, pageSize, status, sidx)
    }

    override fun accountWithdrawRecordSuccess(result: HttpResult<WithdrawRecordListBean>?) {
        // Inside apply, code, data and msg are the result's own fields. A null result is ignored,
        // so the view receives no callback.
        result?.apply {
            when (code) {
                // Even on SERVICE_OK, data may be null, and it is forwarded to the view as it is.
                SignUtils.SERVICE_OK -> withdrawalNoteView.accountWithdrawRecordSuccess(data)
                else -> withdrawalNoteView.accountWithdrawRecordFailed(msg)
            }
        }
    }

    override fun accountWithdrawRecordFailed(errorMessage: String?) {
        withdrawalNoteView.accountWithdrawRecordFailed(errorMessage)
    }
}
