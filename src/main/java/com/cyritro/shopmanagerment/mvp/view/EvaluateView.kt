/*
 * Success and failure callbacks for the user evaluation request, delivering a nullable
 * EvaluateBean.
 */
package com.cyritro.shopmanagerment.mvp.view

import com.cyritro.shopmanagerment.bean.EvaluateBean

interface EvaluateView {
    fun userEvaluationSuccess(result: EvaluateBean?)
    fun userEvaluationFailed(errorMessage: String?)
}
