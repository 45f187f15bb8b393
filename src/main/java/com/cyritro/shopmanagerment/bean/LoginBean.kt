/*
 * Immutable token record with expiry, scope and user ids; every field defaults to an empty string
 * or zero.
 */
package com.cyritro.shopmanagerment.bean

data class LoginBean(
    val access_token: String = "",
    val token_type: String = "",
    val refresh_token: String = "",
    val expires_in: Int = 0,
    val scope: String = "",
    val deptId: Int = 0,
    val license: String = "",
    val clientId: String = "",
    val userId: Int = 0,
    val username: String = ""
)
