/*
 * Contract for the feedback, user-update and wallet calls. Listener types come from two
 * presenters: MinePresenter for feedback and user updates, WalletPresenter for the account,
 * binding, withdrawal and record calls. Each method reports through its listener instead of
 * returning a value, and extending LifecycleObserver lets an implementation be registered with a
 * lifecycle.
 */
package com.cyritro.shopmanagerment.mvp.model

import androidx.lifecycle.LifecycleObserver
import com.cyritro.shopmanagerment.mvp.presenter.MinePresenter
import com.cyritro.shopmanagerment.mvp.presenter.WalletPresenter

interface MineModel : LifecycleObserver {
    //意见反馈添加
    fun addSysFeedback(onAddSysFeedbackListener: MinePresenter.OnAddSysFeedbackListener, content: String, fromType: Int, phoneNo: String, imgS: String)

    //更新用户信息
    fun updateUserInfo(onUpdateUserInfoListener: MinePresenter.OnUpdateUserInfoListener, key: String, value: String)

    //得到资金账户信息
    fun getCapitalAccount(onGetCapitalAccountListener: WalletPresenter.OnGetCapitalAccountListener)

    //保存绑定账户
    fun saveAccountBindDetail(onSaveAccountBindDetailListener: WalletPresenter.OnSaveAccountBindDetailListener,
                              bindContent: String, bindPersonName: String, bindPersonPhone: String, bindType: String, verifyCode: String)

    //申请提现
    fun applyWithdraw(onApplyWithdrawListener: WalletPresenter.OnApplyWithdrawListener, cashOutAmount: String)

    //账户提现记录
    fun accountWithdrawRecord(onAccountWithdrawRecordListener: WalletPresenter.OnAccountWithdrawRecordListener,
                              capitalAccountId: Int, order: Int, page: Int, pageSize: Int, status: Int, sidx: String)
}
