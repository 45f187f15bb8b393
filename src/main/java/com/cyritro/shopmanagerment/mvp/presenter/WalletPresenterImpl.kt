/*
 * Loads the capital account: getCapitalAccount calls MineModelImpl with this presenter as the
 * listener, and the callback shows the account or the server's message.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.CapitalAccountBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.mvp.model.MineModel
import com.cyritro.shopmanagerment.mvp.model.MineModelImpl
import com.cyritro.shopmanagerment.mvp.view.WalletView
import com.cyritro.shopmanagerment.retorfit.SignUtils

// 获取资金账号
class WalletPresenterImpl(private val walletView: WalletView)
    : WalletPresenter.OnGetCapitalAccountListener {

    private val mineModel: MineModel = MineModelImpl()

    override fun getCapitalAccount() {
        mineModel.getCapitalAccount(this)
    }

    /**
     * Only SERVICE_OK counts as success. There is no TOKEN_OUT branch, so an expired token reaches
     * the view as a failure carrying result.msg.
     */
    override fun getCapitalAccountSuccess(result: HttpResult<CapitalAccountBean>) {
        when (result.code) {
            SignUtils.SERVICE_OK -> walletView.getCapitalAccountSuccess(result.data)
            else -> walletView.getCapitalAccountFailed(result.msg)
        }
    }

    override fun getCapitalAccountFailed(errorMessage: String?) {
        walletView.getCapitalAccountFailed(errorMessage)
    }
}
