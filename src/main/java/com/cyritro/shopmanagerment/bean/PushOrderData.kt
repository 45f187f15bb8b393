/*
 * Pairs an order's numeric id with its order number text.
 */
package com.cyritro.shopmanagerment.bean

data class PushOrderData(val orderId: Int, val orderNum: String)
