package com.cyritro.shopmanagerment.bean

/**
 * One withdrawal record: bindType 1 WeChat, 2 Alipay; status 0 failed, 1 under review, 2 done.
 */
data class AccountWithdrawRecordBean(
    val bindType: Int = 0,              // 提现渠道
    val status: Int = 0,                // 提现状态
    val bindPersonName: String = "",    // 收款人
    val updateTime: String = "",        // 更新时间
    val cashOutAmount: Double = 0.0     // 提现金额
)
