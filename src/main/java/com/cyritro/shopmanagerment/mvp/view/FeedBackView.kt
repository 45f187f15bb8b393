/*
 * Feedback callbacks: success carries no data, and failure carries a possibly null message.
 */
package com.cyritro.shopmanagerment.mvp.view

interface FeedBackView {
    fun addSysFeedbackSuccess()
    fun addSysFeedbackFailed(errorMessage: String?)
}
