package com.cyritro.shopmanagerment.retorfit

import retrofit2.HttpException

import unnamed.loge

/**
 * 自定义异常处理
 */
class ApiException : Throwable {
    /**
     * Built by ExceptionEngine for HTTP errors; logs the status message and code.
     */
    constructor(e: HttpException, code: Int) {
        loge("HttpException", e.message())
        loge("HttpException", code.toString())
    }

    /**
     * Wraps any non-HTTP, non-server throwable and logs its message.
     */
    constructor(t: Throwable, msg: String) {
        loge("Throwable", t.message.toString())
    }

    /**
     * Built for business error codes taken from a ServerException.
     */
    constructor(code: String, msg: String) {
        loge("ApiException", msg)
        loge("ApiException", code)
    }
}
