/*
 * Holds string keys for login, chat-user and token values. IS_LOGIN, AUTHORIZATION_KEY and
 * QiNiuToken equal Constant's same-named values.
 */
package com.cyritro.shopmanagerment.constant

object SPParam {

    const val LAST_ACTIVITY: String = "LastActivity"

    const val HX_USER_ID = "HX_USER_ID"

    const val HX_USER_NICK_NAME = "HX_USER_NICK_NAME"

    const val HX_MANAGER_ID = "HX_MANAGER_ID"

    const val IS_LOGIN = "isLogin"

    const val AUTHORIZATION_KEY = "Authorization"

    const val HX_HEAD_IMAGE = "HX_HEAD_IMAGE"

    const val QiNiuToken = "QiNiuToken"

}
