/*
 * Callbacks for the code request and for saving account bind details. The code request receives
 * the full HttpResult wrapper, and the save success carries a nullable String.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.HttpPost
import com.cyritro.shopmanagerment.bean.HttpResult

interface WithdrawalAccountView {
    fun getCodeSuccess(result: HttpResult<HttpPost>)
    fun getCodeFailed(errorMessage: String?)
    fun saveAccountBindDetailSuccess(result: String?)
    fun saveAccountBindDetailFailed(errorMessage: String?)
}
