package com.cyritro.shopmanagerment.retorfit

import retrofit2.HttpException

import loge

/**
 * 自定义异常处理
 */
class ApiException : Throwable {
    /**
     * The server's business code, or the HTTP status; empty for other failures.
     */
    var code = ""

    /**
     * Built by ExceptionEngine for HTTP errors; the status message becomes the message.
     */
    constructor(e: HttpException, code: Int) : super(e.message()) {
        this.code = code.toString()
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
        this.code = code
        loge("ApiException", msg)
        loge("ApiException", code)
    }
}
