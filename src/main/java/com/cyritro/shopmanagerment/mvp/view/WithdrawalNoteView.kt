/*
 * Success and failure callbacks for the withdraw record request, delivering a nullable
 * WithdrawRecordListBean.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.WithdrawRecordListBean

interface WithdrawalNoteView {
    fun accountWithdrawRecordSuccess(result: WithdrawRecordListBean?)
    fun accountWithdrawRecordFailed(errorMessage: String?)
}
