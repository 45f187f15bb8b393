/*
 * Opens a one-to-one chat by hosting an HxEaseChatFragment in this activity. toChatActivity checks
 * that the EMClient connection is up, reports the outcome to the listener and starts the activity
 * with the partner's hx name and title as extras. initUI then passes those extras on as the
 * fragment's arguments together with chatType 1.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.content.Context
import android.content.Intent
import android.view.WindowManager

import androidx.core.os.bundleOf

import com.hyphenate.chat.EMClient
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.hx.HxEaseChatFragment
import com.cyritro.shopmanagerment.hx.UserCacheManager
import com.lxj.xpopup.interfaces.OnSelectListener

import loge
import logd
import toast

class ChatActivity : BaseActivity() {

    private val chatFragment = HxEaseChatFragment()

    override fun setLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun cancelRequest() {
    }

    override fun initUI() {
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init()
        // getStringExtra returns null when an extra is missing, and that null reaches the fragment
        // unchanged.
        val userId = intent.getStringExtra("userId")
        val userName = intent.getStringExtra("userTitle")
        // chatType 1：单聊
        chatFragment.arguments = bundleOf("userId" to userId, "userTitle" to userName, "chatType" to 1)
        supportFragmentManager.beginTransaction().replace(R.id.container, chatFragment).commit()
    }

    companion object {
        /**
         * The listener gets position 0 when the chat opens and 1 when the server is disconnected;
         * the default listener ignores both.
         */
        fun toChatActivity(context: Context,hxName:String,nick:String,listener:OnSelectListener = OnSelectListener { position, text ->  }){
            loge("去聊聊天")
            if (EMClient.getInstance().isConnected){
                logd("聊天服务器已连接")
                listener.onSelect(0,"")
                val intent = Intent(context, ChatActivity::class.java)
                // A cached nickname for hxName takes priority; nick is used only when the cache
                // has no entry or no nickname.
                val info = UserCacheManager.get(hxName)
                intent.putExtras(
                    bundleOf(
                        "userId" to hxName
                        , "userTitle" to (info?.nickName ?:nick)
                    )
                )
                context.startActivity(intent)
            }else{
                listener.onSelect(1,"")
                context.toast("聊天服务器已断开")
            }

        }
    }
}
