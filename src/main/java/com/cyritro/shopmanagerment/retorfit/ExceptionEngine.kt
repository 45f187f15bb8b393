/*
 * Maps any throwable to an ApiException. An HttpException keeps its status code, and a
 * ServerException keeps its code and msg. Anything else gets UN_KNOWN_ERROR as its message and an
 * empty code.
 */
package com.cyritro.shopmanagerment.retorfit

import retrofit2.HttpException

/**
 * 对异常信息进行处理
 */
object ExceptionEngine {
    fun handleException(e: Throwable): ApiException {
        val ex: ApiException
        if (e is HttpException) {
            ex = ApiException(e, e.code())
        } else if (e is ServerException) {
            ex =
                ApiException(e.code, e.msg)
        } else {
            ex = ApiException(e, UN_KNOWN_ERROR)
        }
        return ex
    }

    /**
     * 约定异常
     */
    const val UN_KNOWN_ERROR = "未知错误"
}
