/*
 * Carries one user's profile, social counters and keeper contact details as immutable values, and
 * is marked Serializable so an instance can be written out or passed whole.
 */
package com.cyritro.shopmanagerment.bean

import java.io.Serializable

/**
 * Every property has a default of zero or an empty string, so callers may pass any subset of
 * arguments, or none at all.
 */
data class UserResult(
    val userId: Int = 0,
    val hkeeperId: Int = 0,
    val phone: String = "",
    val hxName: String = "",
    val ownerId: Int = 0,
    val lastCommunityId: Int = 0,
    val headImg: String = "",
    val backImg: String = "",
    val nickName: String = "",
    val birthday: String = "",
    val communityOwnerStatus: Int = 0,
    val age: Int = 0,
    val gender: Int = 0,
    val faceCollectionImg: String = "",
    val signature: String = "",
    val industry: String = "",
    val region: String = "",
    val lifeState: String = "",
    val hobby: String = "",
    val alias: String = "",
    val concernNum: Int = 0,
    val fansNum: Int = 0,
    val praiseNum: Int = 0,
    val concernStatus: Int = 0,
    val keeperHxName: String = "",
    val keeperPhone: String = ""
) : Serializable
