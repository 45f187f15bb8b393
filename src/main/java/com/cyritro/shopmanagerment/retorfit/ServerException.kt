package com.cyritro.shopmanagerment.retorfit

/**
 * 服务器返回的业务错误
 */
class ServerException(val code: String, val msg: String) : RuntimeException(msg)
