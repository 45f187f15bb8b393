/*
 * Unwraps an HttpResult to its data. A non-success business code becomes a ServerException, which
 * ExceptionEngine later maps to an ApiException.
 */
package com.cyritro.shopmanagerment.retorfit

import com.cyritro.shopmanagerment.bean.HttpResult

import io.reactivex.functions.Function

/**
 * 请求成功展示数据
 */
class ResultFunction<T> : Function<HttpResult<T>, T> {
    @Throws(Exception::class)
    override fun apply(httpResult: HttpResult<T>): T {
        if (!SignUtils.checkResultSuccess(httpResult.code)) {// 不成功的业务错误，如：服务器验证失败。抛出异常
            throw ServerException(
                httpResult.code,
                httpResult.msg
            )
        }
        // A success result with null data throws a NullPointerException here. The error path then
        // turns it into the unknown-error ApiException.
        return httpResult.data!!
    }
}
