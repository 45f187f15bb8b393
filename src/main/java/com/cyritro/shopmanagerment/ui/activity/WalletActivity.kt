/*
 * Shows the account balance and controls the way to withdrawal. Each onResume asks
 * WalletPresenterImpl for the capital account. getCapitalAccountSuccess stores the result, redraws
 * the balance and sets a flag that says whether a withdrawal account is bound. The withdrawal and
 * details buttons open their screens only while that flag is set. Otherwise they show a dialog
 * that leads to account setup.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.content.Intent
import android.graphics.Color
import androidx.core.os.bundleOf
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.bean.CapitalAccountBean
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.mvp.presenter.WalletPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.WalletView
import com.cyritro.shopmanagerment.ui.view.CenterHintDialog
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.interfaces.OnSelectListener
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseActivity(), WalletView {

    private val walletPresenterImpl by lazy { WalletPresenterImpl(this) }

    // This is true only after a successful load whose bindContent is not empty. Because of that,
    // walletData is always set whenever this flag is true.
    private var isHaveWithdrawalAccount = false

    // This is set only in getCapitalAccountSuccess. Read it only behind isHaveWithdrawalAccount.
    private lateinit var walletData : CapitalAccountBean

    override fun setLayoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun initUI() {
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true).init()
        tvLeft.text = getString(R.string.text_my_wallet)

        // "0.00" is a placeholder until the first load. The symbol is 24dp and the amount is 44dp,
        // and the success callback uses the same spans.
        SpanUtils.with(tvBalanceNum)
            .append("￥").setFontSize(24,true).setForegroundColor(Color.parseColor("#FFFFFF"))
            .append("0.00").setFontSize(44,true).setForegroundColor(Color.parseColor("#FFFFFF"))
            .create()

        ivBack.clicksThrottleFirst().subscribe {
            finish()
        }

        tvApplyForWithdrawal.clicksThrottleFirst().subscribe {
            // The whole wallet bean goes to WithdrawalActivity under "wallet".
            // WithdrawalNoteActivity gets only the account id.
            if(isHaveWithdrawalAccount) {
                val intent = Intent(this, WithdrawalActivity::class.java)
                intent.putExtras(bundleOf("wallet" to walletData))
                startActivity(intent)
            }else{
                showNotFoundAccountHint()
            }
        }

        tvViewDetails.clicksThrottleFirst().subscribe {
            if(isHaveWithdrawalAccount) {
                val intent = Intent(this,WithdrawalNoteActivity::class.java)
                intent.putExtras(bundleOf("id" to walletData.id))
                startActivity(intent)
            }else{
                showNotFoundAccountHint()
            }
        }
        tvAccount.clicksThrottleFirst().subscribe {
            val intent = Intent(this,WithdrawalAccountActivity::class.java)
            startActivity(intent)
        }
    }

    // The account reloads on every resume, so a withdrawal account set up on another screen takes
    // effect when the user comes back.
    override fun onResume() {
        super.onResume()
        walletPresenterImpl.getCapitalAccount()
    }


    private fun showNotFoundAccountHint() {
        CenterHintDialog.load(this,object: OnSelectListener{
            override fun onSelect(position: Int, text: String?) {
                // Position 0 is the choice that opens the account setup screen. Any other choice
                // just closes the dialog.
                if(position == 0){
                    val intent = Intent(this@WalletActivity,WithdrawalAccountActivity::class.java)
                    startActivity(intent)
                }
            }

        },"温馨提示","您还未设置提现账户，请先设置提现账户","前往设置")
    }

    override fun cancelRequest() {

    }

    override fun getCapitalAccountSuccess(result: CapitalAccountBean?) {
        if(result != null){
            this.walletData = result

            SpanUtils.with(tvBalanceNum)
                .append("￥").setFontSize(24,true).setForegroundColor(Color.parseColor("#FFFFFF"))
                .append(result.balanceAmount.toString()).setFontSize(44,true).setForegroundColor(Color.parseColor("#FFFFFF"))
                .create()

            // A null or empty bindContent means no withdrawal account is bound.
            isHaveWithdrawalAccount = !walletData.bindContent.isNullOrEmpty()
        }
    }

    override fun getCapitalAccountFailed(errorMessage: String?) {
        // After a failed load the flag is cleared and both gated buttons show the setup hint.
        // walletData keeps its last value.
        isHaveWithdrawalAccount = false
    }

}
