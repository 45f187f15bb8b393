/*
 * Wraps a reply's code, message and optional payload; msg falls back to a default failure text.
 */
package com.cyritro.shopmanagerment.bean

data class HttpResult<out T>
constructor(
    val code: String = "",
    val msg: String = "业务处理失败，服务器未返回具体错误信息",
    val data: T? = null
)
