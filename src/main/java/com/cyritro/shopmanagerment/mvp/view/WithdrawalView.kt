/*
 * Success and failure callbacks for the apply withdraw request.
 */
package com.cyritro.shopmanagerment.mvp.view

interface WithdrawalView {
    fun applyWithdrawSuccess(result: String?)
    fun applyWithdrawFailed(errorMessage: String?)
}
