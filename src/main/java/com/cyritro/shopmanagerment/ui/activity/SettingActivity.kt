/*
 * Runs the system settings screen: it shows the cache size, clears the cache after a confirm
 * dialog, logs the user out and opens the about page. getCache fills cacheSize and its label when
 * the screen starts and again after clearing. The clear dialog puts that stored value into its
 * message. Logging out removes the push alias, stops push, clears stored user info, logs out of
 * the chat client and opens the login screen.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.hyphenate.chat.EMClient
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.constant.UserInfo
import com.cyritro.shopmanagerment.jpush.TagAliasOperatorHelper
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ui.view.CenterHintDialog
import com.cyritro.shopmanagerment.utils.DataCleanManager
import com.lxj.xpopup.interfaces.OnSelectListener
import kotlinx.android.synthetic.main.activity_setting.*
import toast

class SettingActivity: BaseActivity(){
    override fun setLayoutId()= R.layout.activity_setting

    override fun cancelRequest() {
    }

    /**
     * Last size string read by getCache; the clear dialog's message reads it at the moment the
     * dialog opens.
     */
    var cacheSize=""

    override fun initUI() {
        immersionBar.apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            init()
        }
        tvLeft.text=getString(R.string.text_system_setting)
        getCache()
        ivBack.clicksThrottleFirst().subscribe {finish()}
        rlCleanMemory.clicksThrottleFirst().subscribe {
            // Only position 0, the confirm choice, clears the cache; any other position does
            // nothing here.
            CenterHintDialog.load(this, OnSelectListener { position, text ->
                if (position==0){
                    DataCleanManager.clearAllCache(this)
                    // Re-reads the size so the label and cacheSize match the state after clearing.
                    getCache()
                    toast(this,"清除成功")
                }
            },"清除缓存","确定要清除$cacheSize" +"缓存吗？","确定清除")
        }
        tvLoginOut.clicksThrottleFirst().subscribe {
            // The alias is read from UserInfo before UserInfo.clean() runs below, so the delete
            // request uses the current user's alias.
            val tagAliasBean=TagAliasOperatorHelper.TagAliasBean()
            tagAliasBean.isAliasAction=true
            tagAliasBean.action=TagAliasOperatorHelper.ACTION_DELETE
            tagAliasBean.alias= UserInfo.getPushAlias()
            TagAliasOperatorHelper.getInstance().handleAction(this,
                TagAliasOperatorHelper.sequence,tagAliasBean)
            JPushInterface.stopPush(applicationContext)
            UserInfo.clean()
            EMClient.getInstance().logout(false)
            val intent=Intent(this,LoginActivity::class.java)
            // CLEAR_TASK drops every screen of the task, so Back cannot return to a logged-in one;
            // finish() also drops this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
        tvAboutUs.clicksThrottleFirst().subscribe {
            val intent=Intent(this,AboutUsActivity::class.java)
            startActivity(intent) }
    }

    /**
     * On any exception the stack trace is printed, and cacheSize and the label keep their previous
     * values.
     */
    fun getCache() {
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(this)
            tvCleanMemoryNum.text="已使用$cacheSize" +"内存"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
