/*
 * System-message callbacks, with getSysMessageEmpty as a separate path for the no-messages case
 * alongside success and failure.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.MessageListBean

interface NoticeView {
    fun getSysMessageSuccess(result: MessageListBean?)
    fun getSysMessageFailed(errorMessage: String?)
    fun getSysMessageEmpty()
}
