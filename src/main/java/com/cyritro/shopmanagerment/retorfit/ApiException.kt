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
     * Wraps any non-HTTP, non-server throwable; msg becomes the message, the cause is logged.
     */
    constructor(t: Throwable, msg: String) : super(msg) {
        loge("Throwable", t.message.toString())
    }

    /**
     * Built for business error codes taken from a ServerException; the server's msg becomes the
     * message.
     */
    constructor(code: String, msg: String) : super(msg) {
        loge("ApiException", msg)
        loge("ApiException", code)
    }
}
