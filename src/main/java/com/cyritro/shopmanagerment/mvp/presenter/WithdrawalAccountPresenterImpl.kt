/*
 * Binds a withdrawal account after phone verification. getCode asks HomeModelImpl to send a code
 * to the phone, and saveAccountBindDetail then submits the account details with that code through
 * MineModelImpl. Both models call back into this presenter, which checks the result with
 * SignUtils.checkResultSuccess and reports success or failure to the same view. The code must be
 * fetched before saving, because saving needs verifyCode.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.HttpPost
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.mvp.model.HomeModel
import com.cyritro.shopmanagerment.mvp.model.HomeModelImpl
import com.cyritro.shopmanagerment.mvp.model.MineModel
import com.cyritro.shopmanagerment.mvp.model.MineModelImpl
import com.cyritro.shopmanagerment.mvp.view.WithdrawalAccountView
import com.cyritro.shopmanagerment.retorfit.SignUtils

//添加账户组
class WithdrawalAccountPresenterImpl(private val withdrawalAccountView: WithdrawalAccountView)
    : WalletPresenter.OnSaveAccountBindDetailListener, HomePresenter.OnGetCodeListener {

    /**
     * Handles the account-binding request.
     */
    private val mineModel: MineModel = MineModelImpl()
    /**
     * Handles only the verification-code request.
     */
    private val homeModel: HomeModel = HomeModelImpl()

    override fun saveAccountBindDetail(bindContent: String, bindPersonName: String, bindPersonPhone: String, bindType: String, verifyCode: String) {
        mineModel.saveAccountBindDetail(this, bindContent, bindPersonName, bindPersonPhone, bindType, verifyCode)
    }

    override fun saveAccountBindDetailSuccess(result: HttpResult<String>?) {
        // When result is null, a null code is passed to checkResultSuccess, and null data or msg
        // goes to the view.
        if (SignUtils.checkResultSuccess(result?.code)) withdrawalAccountView.saveAccountBindDetailSuccess(result?.data)
        else withdrawalAccountView.saveAccountBindDetailFailed(result?.msg)
    }

    override fun saveAccountBindDetailFailed(errorMessage: String?) {
        withdrawalAccountView.saveAccountBindDetailFailed(errorMessage)
    }

    override fun getCode(phone: String) {
        homeModel.getCode(this, phone)
    }

    /**
     * A null result is dropped, so the view gets neither getCodeSuccess nor getCodeFailed.
     */
    override fun getCodeSuccess(result: HttpResult<HttpPost>?) {
        if (result != null) {
            // The whole HttpResult is passed on, not just its data.
            if (SignUtils.checkResultSuccess(result.code)) withdrawalAccountView.getCodeSuccess(result)
            else withdrawalAccountView.getCodeFailed(result.msg)
        }
    }

    override fun getCodeFailed(errorMessage: String?) {
        withdrawalAccountView.getCodeFailed(errorMessage)
    }
}
