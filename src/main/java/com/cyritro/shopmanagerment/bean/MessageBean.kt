/*
 * Serializable message record; only id is a var, and all other fields are read-only with
 * empty-string or zero defaults.
 */
package com.cyritro.shopmanagerment.bean

import java.io.Serializable

data class MessageBean(
    var id: Int = 0,//消息id
    val type: Int = 0,//消息类型
    val title: String = "",//消息标题
    val content: String = "",
    val publisher: String = "",//消息发布人
    val publishTime: String = "",//消息发布时间
    val createBy: Int = 0,
    val createTime: String = "",//创建时间
    val updateTime: String = "",
    val deleted: Int = 0,
)  : Serializable
