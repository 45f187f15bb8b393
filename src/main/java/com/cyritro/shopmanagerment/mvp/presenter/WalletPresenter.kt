/*
 * Declares the wallet listener contracts: reading the capital account, binding a withdrawal
 * account, applying for a cash-out and paging withdrawal records. Each interface pairs a request
 * with success and failure callbacks that the model invokes, and each is implemented by a separate
 * presenter.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.CapitalAccountBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.WithdrawRecordListBean

// 获取资金账号
// 添加账户组
// 提现
//提现记录
interface WalletPresenter {
    //获取资金账号
    interface OnGetCapitalAccountListener {
        fun getCapitalAccount()
        fun getCapitalAccountSuccess(result: HttpResult<CapitalAccountBean>)
        fun getCapitalAccountFailed(errorMessage: String?)
    }

    //添加账户组
    interface OnSaveAccountBindDetailListener {
        /**
         * verifyCode is the code sent to bindPersonPhone; WithdrawalAccountPresenterImpl requests
         * it through getCode before saving.
         */
        fun saveAccountBindDetail(bindContent: String, bindPersonName: String, bindPersonPhone: String, bindType: String, verifyCode: String)
        fun saveAccountBindDetailSuccess(result: HttpResult<String>?)
        fun saveAccountBindDetailFailed(errorMessage: String?)
    }

    //提现
    interface OnApplyWithdrawListener {
        /**
         * The amount travels as a String, with no numeric conversion at this layer.
         */
        fun applyWithdraw(cashOutAmount: String)
        fun applyWithdrawSuccess(result: HttpResult<String>)
        fun applyWithdrawFailed(errorMessage: String?)
    }

    //提现记录
    interface OnAccountWithdrawRecordListener {
        /**
         * Here order is an Int, while the order-list queries use a String.
         */
        fun accountWithdrawRecord(capitalAccountId: Int, order: Int, page: Int, pageSize: Int, status: Int, sidx: String)
        /**
         * The nullable result lets the implementation ignore a missing response.
         */
        fun accountWithdrawRecordSuccess(result: HttpResult<WithdrawRecordListBean>?)
        fun accountWithdrawRecordFailed(errorMessage: String?)
    }
}
