/*
 * Requests a withdrawal from the CapitalAccountBean passed in the "wallet" extra. It shows the
 * balance and bound account, and lets the user type an amount (limited by CashierInputFilter) or
 * fill in the whole balance. The amount must be at least 100 and no more than balanceAmount. It is
 * then sent as typed to WithdrawalPresenterImpl.applyWithdraw, and the result returns through the
 * WithdrawalView callbacks.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.text.InputFilter

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.bean.CapitalAccountBean
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ktx.string
import com.cyritro.shopmanagerment.mvp.presenter.WithdrawalPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.WithdrawalView
import com.cyritro.shopmanagerment.retorfit.SignUtils
import com.cyritro.shopmanagerment.utils.CashierInputFilter

import kotlinx.android.synthetic.main.activity_withdrawal.*

import toast

class WithdrawalActivity : BaseActivity(), WithdrawalView {
    override fun cancelRequest() {
    }

    private val withdrawalPresenterImpl by lazy { WithdrawalPresenterImpl(this) }
    private lateinit var walletData: CapitalAccountBean
    override fun setLayoutId(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initUI() {
        // The cast throws if the extra is missing or of another type. walletData must be set here
        // before any click handler reads it.
        walletData = intent.getSerializableExtra("wallet") as CapitalAccountBean
        immersionBar
            .fitsSystemWindows(true)
            .statusBarDarkFont(true).init()

        tvLeft.text = getString(R.string.text_withdrawal)
        tvBalanceHint.text = "可提现余额：${walletData.balanceAmount}"
        tvAliPay.text = "支付宝(${walletData.bindContent})"
        // This replaces any filters set in the layout with the single cashier filter.
        etWithdrawalNum.filters = arrayOf<InputFilter>(CashierInputFilter())

        ivBack.clicksThrottleFirst().subscribe { finish() }
        btnWithdrawalAll.clicksThrottleFirst().subscribe {
            // Uses the Double's toString, so a balance of 250.5 becomes "250.5".
            etWithdrawalNum.setText(walletData.balanceAmount.toString())
            etWithdrawalNum.setSelection(etWithdrawalNum.string().length) // 光标移到最后
        }
        btnWithdrawal.clicksThrottleFirst().subscribe {
            if (

                etWithdrawalNum.string().isEmpty() || etWithdrawalNum.string().toDouble() < 100

            ) {
                this.toast("输入的取款金额必须大于100元")
            } else {

                // With a balance of 150, an input of 200 is rejected. The string goes to the
                // presenter as typed, not the parsed number.
                if (etWithdrawalNum.string().toDouble() > walletData.balanceAmount) {
                    this.toast("输入金额不可超过可提现金额")
                } else {
                    withdrawalPresenterImpl.applyWithdraw(etWithdrawalNum.string())
                }
            }
        }
    }

    /**
     * The result is ignored; a confirmation toast is shown and the screen closes.
     */
    override fun applyWithdrawSuccess(result: String?) {
        this.toast("申请提现成功，请等待审核")
        finish()
    }

    override fun applyWithdrawFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

}
