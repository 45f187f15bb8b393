/*
 * One page of messages with paging counts; list defaults to null, not empty.
 */
package com.cyritro.shopmanagerment.bean

data class MessageListBean(
    val totalCount: Int = 0,
    val pageSize: Int = 0,
    val totalPage: Int = 0,
    val currPage: Int = 0,
    val list: MutableList<MessageBean>? = null
)
