/*
 * Names the keys under which screens pass values in Bundle and Intent extras. A sender and its
 * receiver must use the same constant for a value to arrive.
 */
package com.cyritro.shopmanagerment.constant

/**
 * Each member is a compile-time string constant, so Kotlin and Java callers get the literal
 * inlined at the use site.
 */
object BundleParam {

    const val BUNDLE_STATUS = "status"

    const val BUNDLE_VIDEO = "video"

    const val BUNDLE_QUERY_TYPE = "queryType"

    const val BUNDLE_TOAST = "toast"

    const val BUNDLE_ID = "id"

    //注明bundle传递type类型
    const val BUNDLE_TYPE = "type"

    //注明bundle传递ORDER类型
    const val BUNDLE_ORDER = "order"

    //注明bundle传递BEAN类型
    const val BUNDLE_BEAN = "bean"

    //注明bundle传递钱包入口类型
    const val BUNDLE_WALLET = "wallet"

    //注明bundle传递公告类型
    const val BUNDLE_NOTICE = "Notice"

    //注明bundle传递数量
    const val BUNDLE_NUM = "num"

    //注明bundle传递位置
    const val BUNDLE_FROM_INDEX = "formIndex"

    //注明环信服务群组的EXTRA_CHAT_TYPE
    const val EXTRA_CHAT_TYPE = "chatType"

    //注明环信服务群组的EXTRA_USER_ID
    const val EXTRA_USER_ID = "userId"

    //注明环信服务群组的EXTRA_USER_NAME
    const val EXTRA_USER_NAME = "userTitle"

    //是否管家
    const val EXTRA_IS_BUTLER = "butler"

    //注明群组类型
    const val EXTRA_GROUP_TYPE = "group_type"

}
