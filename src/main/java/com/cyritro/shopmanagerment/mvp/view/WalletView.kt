/*
 * Success and failure callbacks delivering a nullable CapitalAccountBean or an error message.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.CapitalAccountBean

interface WalletView {
    fun getCapitalAccountSuccess(result: CapitalAccountBean?)
    fun getCapitalAccountFailed(errorMessage: String?)
}
