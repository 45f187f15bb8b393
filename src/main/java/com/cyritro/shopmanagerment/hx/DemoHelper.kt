/*
 * Singleton that starts the chat client and relays incoming messages to a single refresh listener.
 * It also saves the current user's chat id, nickname and avatar through SpUtils. init has to run
 * before the chat client is used; BaseApplication calls it at startup.
 */
package com.cyritro.shopmanagerment.hx

import android.content.Context
import com.cyritro.shopmanagerment.constant.Constant
import com.cyritro.shopmanagerment.constant.SPParam
import com.cyritro.shopmanagerment.utils.SpUtils
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMOptions

/**
 * 环信初始化及当前聊天用户信息
 */
class DemoHelper private constructor() {

    companion object {
        private val helper = DemoHelper()

        fun getInstance() = helper
    }

    val userProfileManager = UserProfileManager()

    private var onMessageRefreshListener: OnMessageRefreshListener? = null

    fun init(context: Context) {
        val options = EMOptions()
        // The app key is read from Constant at each init.
        options.setAppKey(Constant.getHxAppId())
        EMClient.getInstance().init(context, options)
        // Removed first, so a second init does not register the listener twice.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener)
        EMClient.getInstance().chatManager().addMessageListener(messageListener)
    }

    fun setCurrentUserName(userName: String) {
        SpUtils.encode(SPParam.HX_USER_ID, userName)
    }

    /**
     * Only one listener is kept; a new one replaces the last.
     */
    fun setOnMessageRefreshListener(listener: OnMessageRefreshListener?) {
        // Passing null detaches the current listener.
        onMessageRefreshListener = listener
    }

    // Called on the SDK's thread; listeners post to the UI thread themselves.
    private val messageListener = object : EMMessageListener {
        override fun onMessageReceived(messages: MutableList<EMMessage>?) {
            // Fires once per batch whatever the sender or count; the messages themselves are not
            // passed on.
            onMessageRefreshListener?.onMessageRefreshListener()
        }
    }

    class UserProfileManager {

        fun updateCurrentUserNickName(nickName: String?): Boolean {
            // A null nickname is stored as an empty string; the result is true in every case.
            SpUtils.encode(SPParam.HX_USER_NICK_NAME, nickName ?: "")
            return true
        }

        fun setCurrentUserAvatar(avatar: String) {
            SpUtils.encode(SPParam.HX_HEAD_IMAGE, avatar)
        }
    }

    interface OnMessageRefreshListener {
        fun onMessageRefreshListener()
    }
}
