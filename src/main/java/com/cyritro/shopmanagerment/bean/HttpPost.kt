/*
 * Holds a reply's code and message, each defaulting to an empty string.
 */
package com.cyritro.shopmanagerment.bean

data class HttpPost
constructor(
    val code: String = "",
    val msg: String = ""
)
