/*
 * Holds a payload of any type with an integer scene code.
 */
package com.cyritro.shopmanagerment.bean

data class PushResult(val data: Any, val scene: Int)
