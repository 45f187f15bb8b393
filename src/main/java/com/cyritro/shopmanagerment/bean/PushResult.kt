package com.cyritro.shopmanagerment.bean

import java.util.Objects

/**
 * Both the data payload and the Int scene are required constructor arguments.
 */
data class PushResult(val data: Objects, val scene: Int)
