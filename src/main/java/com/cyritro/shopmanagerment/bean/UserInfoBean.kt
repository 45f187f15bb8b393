/*
 * Holds a user's profile fields, each with a default. Gson fills nickName from either a "nickName"
 * or a "nickname" key, and only nickName and birthday may hold null.
 */
package com.cyritro.shopmanagerment.bean

import com.google.gson.annotations.SerializedName

data class UserInfoBean(
    val headImg: String = "",
    val enterpriseName: String = "",
    val chargeName: String = "",
    val phone: String = "",
    val hxName: String = "",
    @SerializedName(value = "nickName", alternate = ["nickname"])
    val nickName: String? = "",
    val birthday: String? = "",
    val alias: String = "",
    val tag: String = "",
    val gender: Int = 1
)
