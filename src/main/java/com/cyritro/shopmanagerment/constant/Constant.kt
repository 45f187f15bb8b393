/*
 * Gathers app-wide settings: server and CDN addresses, the Qiniu storage zone, chat SDK keys,
 * stored-flag names, a mobile-number pattern and two Toast holders. Nearly all members are fixed
 * constants. Only getHxAppId reads anything at run time, taking a string resource through
 * BaseApplication.instance. showToast and showToastLong are mutable state shared by every caller.
 */
package com.cyritro.shopmanagerment.constant

import android.widget.Toast
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseApplication
import com.qiniu.android.common.FixedZone
import com.qiniu.android.common.Zone

object Constant {
    const val QI_NIU_BASE_URL = "http://cdn.shop.example/"

    const val NEW_FRIENDS_USERNAME = "item_new_friends"

    const val GROUP_USERNAME = "item_groups"

    const val CHAT_ROOM = "item_chatroom"

    const val CHAT_ROBOT = "item_robots"

    const val ACTION_GROUP_CHANAGED = "action_group_changed"

    const val ACTION_CONTACT_CHANAGED = "action_contact_changed"

    // 是否是首次
    const val IS_FIRST: String = "isFirst"

    // 是否已登录
    const val IS_LOGIN: String = "isLogin"

    /**
     * 账号在其他设备登录
     */
    const val ACCOUNT_CONFLICT: String = "conflict"

    /**
     * 账号被移除
     */
    const val ACCOUNT_REMOVED: String = "account_removed"

    /**
     * 账号在其他设备修改密码
     */
    const val ACCOUNT_KICKED_BY_CHANGE_PASSWORD: String = "kicked_by_change_password"

    /**
     * 账号被其他设备挤掉线
     */
    const val ACCOUNT_KICKED_BY_OTHER_DEVICE: String = "kicked_by_another_device"

    /**
     * 账号被封禁
     */
    const val ACCOUNT_FORBIDDEN: String = "user_forbidden"

    /**
     * 环信用户密码
     */
    const val BASE_HX_PASSWORD: String = "YOUR_HX_PASSWORD"

    /**
     * 七牛云存储区域
     */
    val BASE_ZONE: Zone = FixedZone.zone0

    /**
     * 接口请求地址
     */
    const val REQUEST_BASE_URL: String = "https://api.shop.example/"

    const val REQUEST_SERVICE_URL: String =
        "http://www.shop.example/treaty/privacy/privacy.html"

    /**
     * 环信 AppKey
     */
    @JvmStatic
    fun getHxAppId(): String {
        // If BaseApplication.instance is null, the safe call yields null and toString() turns it
        // into the text "null", so the result is never a null String.
        return BaseApplication.instance?.getString(R.string.hx_appKey_test).toString()
    }

    const val BASE_VERIFY_CODE = "verifycode"

    /**
     * 客服电话
     */
    const val BASE_CONTACT_PHONE: String = "000-00000000"

    const val MESSAGE_ATTR_ROBOT_MSGTYPE: String = "msgtype"

    const val BASE_TOKEN: String = "YOUR_BASE_TOKEN"

    /**
     * 默认图片链接
     */
    const val DEFAULT_IMG_URL: String = "https://images.example/gif/timg.gif"

    /**
     * 是否启用拦截器
     */
    const val INTERCEPTOR_ENABLE: Boolean = false

    /**
     * Bugly错误收集平台
     */
    const val CrashReport_App_Id = "YOUR_BUGLY_APP_ID"
    const val CrashReport_App_Key = "YOUR_BUGLY_APP_KEY"

    /**
     * Five labels ordered from worst to best at indices 0 to 4. Any index outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    val EvaluationText = arrayOf("体验极差", "不太好", "一般", "非常好", "无可挑剔")

    //手机正则表达式
    const val REGEX_MOBILE_EXACT =
        "^((13[0-9])|(14[57])|(15[0-35-9])|(16[6])|(17[0135-8])|(18[0-9])|(19[189]))\\d{8}$"


    // token相关
    const val AUTHORIZATION_KEY = "Authorization"

    @JvmField
    var showToast: Toast? = null
    @JvmField
    var showToastLong: Toast? = null

    //七牛云Token
    const val QiNiuToken = "QiNiuToken"

}
