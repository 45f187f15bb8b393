/*
 * Binds a withdrawal account: the screen takes an account, a holder name and a phone, sends a
 * verification code, and submits the binding through WithdrawalAccountPresenterImpl, whose
 * outcomes return through the WithdrawalAccountView callbacks below. The send-code click checks
 * the phone, starts a countdown that disables the button, then asks the presenter for a code. The
 * commit click copies the inputs into the bind fields, checks them and submits with bindType. The
 * countdown's Subscription is kept so that cancelRequest can stop it.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.bean.HttpPost
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.constant.UserInfo
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ktx.string
import com.cyritro.shopmanagerment.mvp.presenter.WithdrawalAccountPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.WithdrawalAccountView
import com.cyritro.shopmanagerment.retorfit.SignUtils
import com.blankj.utilcode.util.SpanUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_withdrawal_account.*

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

import isMobileExact
import loge
import toast

class WithdrawalAccountActivity : BaseActivity(), WithdrawalAccountView {
    /**
     * Set in the timer's onSubscribe. Only the latest countdown is held, but the button is
     * disabled while one runs, so a second one normally cannot start.
     */
    private var countdown: Subscription? = null

    override fun cancelRequest() {
        countdown?.cancel()
    }

    private val withdrawalAccountPresenterImpl by lazy { WithdrawalAccountPresenterImpl(this) }
    var bindContent = ""
    var bindPersonName = ""
    var bindPersonPhone = ""
    var verifyCode = ""
    /**
     * Not reassigned in this class, so every submission from here sends "2".
     */
    var bindType = "2"
    override fun setLayoutId(): Int {
        return R.layout.activity_withdrawal_account
    }

    override fun initUI() {
        immersionBar
            .fitsSystemWindows(true)
            .statusBarDarkFont(true).init()

        tvLeft.text = getString(R.string.text_withdrawal_account)
        etUserName.setText(UserInfo.getChargeName())

        ivBack.clicksThrottleFirst().subscribe { finish() }
        tvSendCode.clicksThrottleFirst().subscribe {
            if (
                etPhone.string().isMobileExact()
            ) {
                // The countdown starts before the request is made and keeps running even if
                // getCodeFailed is called, because nothing there resets the button.
                timer()
                withdrawalAccountPresenterImpl.getCode(etPhone.string())
                loge("getCode")
            } else {
                this.toast("请输入正确的手机号")
            }
        }
        btnCommit.clicksThrottleFirst().subscribe {
            // The fields are copied before validation, so they hold the last attempted values even
            // when a check below rejects the input.
            bindContent = etAliPayAccount.string()
            bindPersonName = etUserName.string()
            bindPersonPhone = etPhone.string()
            verifyCode = etCode.string()
            // The checks run top to bottom and only the first failure shows a toast. For empty
            // fields the field's own hint text is used as the message.
            when {
                etAliPayAccount.string().isEmpty() -> this.toast(etAliPayAccount.hint.toString())
                etPhone.string().isEmpty() || !etPhone.string().isMobileExact() -> this.toast("请输入正确的手机号")
                etUserName.string().isEmpty() -> this.toast(etUserName.hint.toString())
                etCode.string().isEmpty() -> this.toast(etCode.hint.toString())
                else -> withdrawalAccountPresenterImpl.saveAccountBindDetail(
                    bindContent,
                    bindPersonName,
                    bindPersonPhone,
                    bindType,
                    verifyCode
                )
            }
        }
    }

    /**
     * The result string is ignored; the screen just confirms and closes.
     */
    override fun saveAccountBindDetailSuccess(result: String?) {
        this.toast("绑定账号成功")
        finish()
    }

    override fun saveAccountBindDetailFailed(errorMessage: String?) {
        // Failure handling is left entirely to SignUtils.requestError.
        SignUtils.requestError(errorMessage)
    }

    override fun getCodeSuccess(result: HttpResult<HttpPost>) {
        this.toast("验证码已发送")
    }

    override fun getCodeFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    // Countdown on the send-code button, re-enabling it when finished
    @SuppressLint("CheckResult")
    private fun timer() {
        // interval starts at 0 and take(59) passes v = 0..58, which map(count - v) turns into
        // 59..1. The label therefore shows 59s down to 1s, and onComplete follows about 58 seconds
        // after the start.
        val count = 59L
        Flowable.interval(
            0,
            1,
            TimeUnit.SECONDS
        ).onBackpressureBuffer().take(count)
            .map { v -> count - v }
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            Subscriber<Long?> {
            // The button is disabled as soon as the subscription exists. Unbounded demand is
            // requested because the interval is buffered.
            override fun onSubscribe(s: Subscription?) {
                countdown = s
                tvSendCode?.isEnabled = false
                s?.request(Long.MAX_VALUE)
            }

            override fun onNext(seconds: Long?) {
                SpanUtils.with(tvSendCode)
                    .append(seconds.toString() + "s")
                    .setForegroundColor(Color.parseColor("#ffffff")) //设置字体颜色
                    .append("后重发")
                    .setForegroundColor(Color.parseColor("#ffffff"))
                    .create()
            }

            override fun onError(t: Throwable?) {
                t?.printStackTrace()
            }

            override fun onComplete() {
                // Runs only on normal completion. A cancel through cancelRequest does not call it,
                // so the label is not reset in that case.
                tvSendCode?.text = "点击重发"
                tvSendCode?.isEnabled = true
            }
        })

    }
}
