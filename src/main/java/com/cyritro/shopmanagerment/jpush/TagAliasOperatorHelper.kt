package com.cyritro.shopmanagerment.jpush

import android.content.Context
import cn.jpush.android.api.JPushInterface

/**
 * 极光推送别名设置
 */
class TagAliasOperatorHelper private constructor() {

    companion object {
        // Request id handed to JPush; the result callback reports it back.
        var sequence = 1

        const val ACTION_SET = 2
        const val ACTION_DELETE = 4

        private val helper = TagAliasOperatorHelper()

        fun getInstance() = helper
    }

    /**
     * Action 2 sets the alias, action 4 deletes it; tag actions are not used.
     */
    fun handleAction(context: Context, sequence: Int, bean: TagAliasBean?) {
        if (bean == null || !bean.isAliasAction) return
        when (bean.action) {
            ACTION_SET -> JPushInterface.setAlias(context, sequence, bean.alias)
            ACTION_DELETE -> JPushInterface.deleteAlias(context, sequence)
        }
    }

    class TagAliasBean {
        var alias: String? = null
        var action = 0
        var isAliasAction = false
    }
}
