/*
 * Holds one capital account's balance, freezing amount, binding, status and timestamps as
 * immutable values, and can be written with Java serialization.
 */
package com.cyritro.shopmanagerment.bean

import java.io.Serializable

data class CapitalAccountBean
/**
 * All parameters have defaults, so a no-argument constructor exists.
 */
constructor(
    val balanceAmount: Double = 0.0,        // 账户余额
    val bindId: Int = 0,                    // 绑定账号
    val bindType: Int = 0,                  // 绑定类型
    val createTime: String = "",            // 创建时间
    val deleted: Int = 0,                   // 是否删除
    val freezingAmount: String = "",        // 冻结金额
    val statusFlag: Int = 0,                // 账户状态
    val updateTime: String = "",            // 更新时间
    val bindContent: String? = "",          // 绑定内容
    val id: Int = 0                         // 主键
) : Serializable
