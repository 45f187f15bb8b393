/*
 * Carries one order's summary as an immutable value that can be passed through Java serialization.
 */
package com.cyritro.shopmanagerment.bean

import java.io.Serializable

/**
 * Only evaluateId and serviceRating are nullable; they default to zero, so they are null only when
 * a caller passes null explicitly.
 */
data class OrderBean(
    val address: String = "",
    val appointmentTime: String = "",
    val communityName: String = "",
    val contractPrice: Double = 0.0,
    val id: Int = 0,
    val evaluateId:Int? = 0,
    val serviceRating:Double? = 0.0,
    val orderCount: Int = 0,
    val orderNum: String = "",
    val serviceName: String = "",
    val serviceParameterId: Int = 0,
    val serviceType: String = ""
): Serializable
