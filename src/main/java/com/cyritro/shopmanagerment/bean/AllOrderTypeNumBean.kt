package com.cyritro.shopmanagerment.bean

/**
 * Order counts of the service provider; missing values read as 0.
 */
data class AllOrderTypeNumBean(
    val newOrderNum: Int = 0,           // 新订单
    val toBeServiceOrderNum: Int = 0,   // 待服务
    val completedOrderNum: Int = 0,     // 已完成
    val fiveStarPraiseNum: Int = 0      // 五星好评
)
