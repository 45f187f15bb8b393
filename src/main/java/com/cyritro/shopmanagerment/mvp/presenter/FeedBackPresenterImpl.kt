/*
 * Submits a feedback entry (content, fromType, phoneNo, imgS) through MineModelImpl and turns the
 * reply into a success or failure signal for the view. Only a response code equal to
 * SignUtils.SERVICE_OK counts as success, and no payload from the response reaches the view. Any
 * other code, or a request error, goes to addSysFeedbackFailed.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.mvp.model.MineModel
import com.cyritro.shopmanagerment.mvp.model.MineModelImpl
import com.cyritro.shopmanagerment.mvp.view.FeedBackView
import com.cyritro.shopmanagerment.retorfit.SignUtils

import loge

class FeedBackPresenterImpl : MinePresenter.OnAddSysFeedbackListener {
    private var feedBackView: FeedBackView? = null
    private var feedBackModel: MineModel

    constructor(feedBackView: FeedBackView) {
        this.feedBackView = feedBackView
        feedBackModel = MineModelImpl()
    }

    /**
     * 发表反馈
     */
    override fun addSysFeedback(content: String, fromType: Int, phoneNo: String, imgS: String) {
        feedBackModel.addSysFeedback(this, content, fromType, phoneNo, imgS)
    }

    override fun addSysFeedbackSuccess(response: HttpResult<String>) {
        loge("FeedBackPresenterImpl", "onSuccess")
        when (response.code) {
            SignUtils.SERVICE_OK -> feedBackView?.addSysFeedbackSuccess()
            else -> feedBackView?.addSysFeedbackFailed(response.msg)
        }
    }

    override fun addSysFeedbackFailed(errorMessage: String?) {
        // toString on a null String? yields the text "null", so a missing error message reaches
        // the view as that literal word rather than as null.
        feedBackView?.addSysFeedbackFailed(errorMessage.toString())
    }

}
