/*
 * Carries the full detail of one order as an immutable value with a default for every property, so
 * an instance can be built without arguments.
 */
package com.cyritro.shopmanagerment.bean

/**
 * hkeeperPhone and remarks are the only nullable fields and default to the placeholder texts
 * shown, but an explicit null still replaces those defaults; unlike OrderBean, this class is not
 * Serializable.
 */
data class OrderDetailsBean(
val address: String = "",
val appointmentTime: String = "",
val communityName: String = "",
val createTime: String = "",
val hkeeperName: String = "",
val hkeeperPhone: String? = "暂无",
val nickName: String = "",
val orderId: Int = 0,
val orderNum: String = "",
val paymentTime: String = "",
val remarks: String? = "无",
val serviceName: String = "",
val serviceParameterId: Int = 0,
val serviceParameterName: String = "",
val serviceType: String = "",
val settleAmount: Double = 0.0,
val status: Int = 0,
val userId: Int = 0,
val userName: String = "",
val userPhone: String = "")
