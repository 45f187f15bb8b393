/*
 * Holds one page of withdrawal records with its paging counters; the record list may be null.
 */
package com.cyritro.shopmanagerment.bean

data class WithdrawRecordListBean(
    val currPage: Int = 0,
    val list: List<AccountWithdrawRecordBean>? = null,
    val pageSize: Int = 0,
    val totalCount: Int = 0,
    val totalPage: Int = 0
)
