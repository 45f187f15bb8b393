/*
 * Loads pages of system messages for the notice screen through a HomeModelImpl and forwards the
 * reply to NoticeView. Unlike HomePresenterImpl, it passes result.data on without inspecting
 * result.code, so TOKEN_OUT and other non-OK codes are not told apart from success. Only request
 * errors reach getSysMessageFailed.
 */
package com.cyritro.shopmanagerment.mvp.presenter

import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.MessageListBean
import com.cyritro.shopmanagerment.mvp.model.HomeModel
import com.cyritro.shopmanagerment.mvp.model.HomeModelImpl
import com.cyritro.shopmanagerment.mvp.view.NoticeView

class NoticePresenterImpl
/**
 * 系统通知
 */
    : HomePresenter.OnSysMessageListener {

    private var noticeView: NoticeView? = null
    private var homeModel: HomeModel


    constructor(noticeView: NoticeView) {
        this.noticeView = noticeView
        homeModel = HomeModelImpl()
    }

    override fun getSysMessage(page: Int, pageSize: Int, type: Int, title: String, order: String, sidx: String) {
        homeModel.getSysMessage(this, page, pageSize, type, title, order, sidx)
    }

    override fun getSysMessageSuccess(result: HttpResult<MessageListBean>) {
        noticeView?.getSysMessageSuccess(result.data)
    }

    override fun getSysMessageFailed(errorMessage: String?) {
        noticeView?.getSysMessageFailed(errorMessage)
    }

}
