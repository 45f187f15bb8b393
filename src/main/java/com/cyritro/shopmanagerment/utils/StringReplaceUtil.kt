package com.cyritro.shopmanagerment.utils

/**
 * 姓名、手机号脱敏
 */
object StringReplaceUtil {

    /**
     * Keeps the first character: "张三" -> "张*", "欧阳娜娜" -> "欧***".
     */
    fun userNameReplaceWithStar(userName: String): String {
        if (userName.isEmpty()) return userName
        return userName.substring(0, 1) + "*".repeat(userName.length - 1)
    }

    /**
     * Keeps the first 3 and last 4 digits of an 11-digit number: "13812345678" -> "138****5678".
     * Shorter numbers keep about a quarter at each end.
     */
    fun phoneReplaceWithStar(phone: String?): String {
        if (phone.isNullOrEmpty()) return ""
        if (phone.length >= 11) {
            return phone.substring(0, 3) + "*".repeat(phone.length - 7) + phone.substring(phone.length - 4)
        }
        if (phone.length < 3) return "*".repeat(phone.length)
        val keep = maxOf(1, phone.length / 4)
        return phone.substring(0, keep) + "*".repeat(phone.length - 2 * keep) + phone.substring(phone.length - keep)
    }
}
