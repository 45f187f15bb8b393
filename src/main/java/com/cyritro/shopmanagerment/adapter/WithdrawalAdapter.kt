/*
 * Fills one withdrawal-record row. bindType gives the channel label and status gives the state
 * text and its colour. The row also shows the masked account-holder name, the update time and the
 * amount.
 */
package com.cyritro.shopmanagerment.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.bean.AccountWithdrawRecordBean
import com.cyritro.shopmanagerment.utils.StringReplaceUtil

class WithdrawalAdapter(layoutResId: Int, data: MutableList<AccountWithdrawRecordBean>) :
    BaseQuickAdapter<AccountWithdrawRecordBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: AccountWithdrawRecordBean) {
        val channel: String
        // bindType 1 is WeChat and 2 is Alipay; any other value, including null, falls to the
        // generic label.
        channel = when (item.bindType) {
            1 -> "微信"
            2 -> "支付宝"
            else -> "其他"
        }
        var state = ""
        val stateColor: Int
        // Each branch assigns both the label and the colour. An unknown status reuses the failure
        // colour.
        when (item.status) {
            0 -> {
                state = "提现失败"
                stateColor = Color.parseColor("#EF4E45")
            }
            1 -> {
                state = "审核中"
                stateColor = Color.parseColor("#6AC825")
            }
            2 -> {
                state = "提现成功"
                stateColor = Color.parseColor("#3787EA")
            }
            else -> {
                state = "未知"
                stateColor = Color.parseColor("#EF4E45")
            }
        }
        helper
            .setText(R.id.tvChannel, "提现-到" + channel + "  (" + StringReplaceUtil.userNameReplaceWithStar(item.bindPersonName) + ")")
            .setText(R.id.tvDate, item.updateTime)
            .setText(R.id.tvMoney, "￥" + item.cashOutAmount)
            .setText(R.id.tvState, state)
            .setTextColor(R.id.tvState, stateColor)
    }
}
