/*
 * One page of orders, with its page number, size and totals.
 */
package com.cyritro.shopmanagerment.bean

data class OrderListBean(
    val currPage: Int = 0,
    val list: List<OrderBean>? = null,
    val pageSize: Int = 0,
    val totalCount: Int = 0,
    val totalPage: Int = 0
)
