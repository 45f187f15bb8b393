/*
 * Sends the shop owner's account and wallet requests: feedback, the capital account lookup,
 * withdrawal applications, binding a payout account, withdrawal history and profile edits. Most
 * methods put their body fields into a LinkedHashMap, pass it through SignUtils.signBody and call
 * the matching RetrofitHelper endpoint. The withdrawal history and capital account calls skip that
 * step. Network work runs on the io scheduler, and results come back on the Android main thread.
 * There the observer hands either the HttpResult or the error message to the listener the caller
 * supplied.
 */
package com.cyritro.shopmanagerment.mvp.model

import com.cyritro.shopmanagerment.bean.CapitalAccountBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.WithdrawRecordListBean
import com.cyritro.shopmanagerment.mvp.presenter.MinePresenter
import com.cyritro.shopmanagerment.mvp.presenter.WalletPresenter
import com.cyritro.shopmanagerment.retorfit.ApiException
import com.cyritro.shopmanagerment.retorfit.HttpRxObserver
import com.cyritro.shopmanagerment.retorfit.RetrofitHelper
import com.cyritro.shopmanagerment.retorfit.SignUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import loge

/**
 * Holds no fields, so calls share no state and several may run at once. The Disposable given to
 * each onStart is not stored anywhere in this class.
 */
class MineModelImpl : MineModel {

    override fun addSysFeedback(onAddSysFeedbackListener: MinePresenter.OnAddSysFeedbackListener, content: String, fromType: Int, phoneNo: String, imgS: String) {
        // LinkedHashMap keeps insertion order, so signBody receives the keys as content, fromType,
        // phoneNo, imgS.
        val params = LinkedHashMap<String, Any>()
        params["content"] = content
        params["fromType"] = fromType
        params["phoneNo"] = phoneNo
        params["imgS"] = imgS

        // subscribeOn(Schedulers.io()) keeps the request off the main thread.
        // observeOn(mainThread) lets the listener callbacks update views directly.
        RetrofitHelper.getInstance().addSysFeedback(SignUtils.signBody(params)).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object : HttpRxObserver<HttpResult<String>>() {
            override fun onStart(d: Disposable) {

            }

            // Only the message text of the ApiException reaches the presenter, not the exception
            // itself.
            override fun onError(e: ApiException) {
                onAddSysFeedbackListener.addSysFeedbackFailed(e.message)
            }

            // The whole HttpResult is forwarded, so the presenter reads the payload and status
            // from it.
            override fun onSuccess(response: HttpResult<String>) {
                loge("FeedbackModelImpl", "onSuccess")
                onAddSysFeedbackListener.addSysFeedbackSuccess(response)
            }
        })
    }

    /**
     * Sends no fields of its own, so there is no params map or signBody step here.
     */
    override fun getCapitalAccount(onGetCapitalAccountListener: WalletPresenter.OnGetCapitalAccountListener) {
        RetrofitHelper.getInstance().getCapitalAccount().subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object : HttpRxObserver<HttpResult<CapitalAccountBean>>() {
            override fun onStart(d: Disposable) {

            }

            override fun onError(e: ApiException) {
                onGetCapitalAccountListener.getCapitalAccountFailed(e.message)
            }

            override fun onSuccess(response: HttpResult<CapitalAccountBean>) {
                loge("FeedbackModelImpl", "onSuccess")
                onGetCapitalAccountListener.getCapitalAccountSuccess(response)
            }
        })
    }

    /**
     * cashOutAmount is sent exactly as the caller gives it, so "100.50" goes through as that text.
     * No parsing or range check happens in this method.
     */
    override fun applyWithdraw(onApplyWithdrawListener: WalletPresenter.OnApplyWithdrawListener, cashOutAmount: String) {
        val params = LinkedHashMap<String,Any>()
        params["cashOutAmount"] = cashOutAmount

        RetrofitHelper.getInstance().applyWithdraw(SignUtils.signBody(params)).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object : HttpRxObserver<HttpResult<String>>() {
            override fun onStart(d: Disposable) {

            }

            override fun onError(e: ApiException) {
                onApplyWithdrawListener.applyWithdrawFailed(e.message)
            }

            override fun onSuccess(response: HttpResult<String>) {
                onApplyWithdrawListener.applyWithdrawSuccess(response)
            }
        })
    }

    /**
     * All five binding fields, including verifyCode, travel in one signed body, so the server
     * receives them in a single request.
     */
    override fun saveAccountBindDetail(
        onSaveAccountBindDetailListener: WalletPresenter.OnSaveAccountBindDetailListener,
        bindContent: String,
        bindPersonName: String,
        bindPersonPhone: String,
        bindType: String,
        verifyCode: String
    ) {
        val params = LinkedHashMap<String,Any>()
        params["bindContent"] = bindContent
        params["bindPersonName"] = bindPersonName
        params["bindPersonPhone"] = bindPersonPhone
        params["bindType"] = bindType
        params["verifyCode"] = verifyCode

        RetrofitHelper.getInstance().saveAccountBindDetail(SignUtils.signBody(params)).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object : HttpRxObserver<HttpResult<String>>() {
            override fun onStart(d: Disposable) {

            }

            override fun onError(e: ApiException) {
                onSaveAccountBindDetailListener.saveAccountBindDetailFailed(e.message)
            }

            override fun onSuccess(response: HttpResult<String>) {
                onSaveAccountBindDetailListener.saveAccountBindDetailSuccess(response)

            }
        })

    }

    /**
     * Arguments go straight to RetrofitHelper without a params map or signBody. The caller's page
     * and pageSize choose which slice of the history comes back.
     */
    override fun accountWithdrawRecord(onAccountWithdrawRecordListener: WalletPresenter.OnAccountWithdrawRecordListener, capitalAccountId: Int, order: Int, page: Int, pageSize: Int, status: Int, sidx: String) {
        RetrofitHelper.getInstance().accountWithdrawRecord(capitalAccountId, order, page, pageSize, status, sidx).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object : HttpRxObserver<HttpResult<WithdrawRecordListBean>>() {
            override fun onStart(d: Disposable) {

            }

            override fun onError(e: ApiException) {
                onAccountWithdrawRecordListener.accountWithdrawRecordFailed(e.message)
            }

            override fun onSuccess(response: HttpResult<WithdrawRecordListBean>) {
                onAccountWithdrawRecordListener.accountWithdrawRecordSuccess(response)
            }
        })
    }

    /**
     * Sends one field whose name the caller picks, so each call changes one profile attribute.
     * Changing two attributes takes two calls, each with its own listener callbacks.
     */
    override fun updateUserInfo(onUpdateUserInfoListener: MinePresenter.OnUpdateUserInfoListener, key: String, value: String) {
        val params = LinkedHashMap<String,Any>()
        params[key] = value

        RetrofitHelper.getInstance().updateUserInfo(SignUtils.signBody(params)).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object : HttpRxObserver<HttpResult<String>>() {
            override fun onStart(d: Disposable) {

            }

            override fun onError(e: ApiException) {
                onUpdateUserInfoListener.updateUserInfoFailed(e.message)
            }

            override fun onSuccess(response: HttpResult<String>) {
                onUpdateUserInfoListener.updateUserInfoSuccess(response)
            }
        })
    }

}
