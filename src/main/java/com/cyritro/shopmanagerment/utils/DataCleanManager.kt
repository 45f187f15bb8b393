/*
 * Measures and empties the app's internal and external cache directories. Sizes are summed
 * recursively in bytes, then shown in the largest fitting unit up to TB.
 */
package com.cyritro.shopmanagerment.utils

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 缓存大小计算与清除（内部与外部缓存目录）
 */
object DataCleanManager {

    fun getTotalCacheSize(context: Context): String {
        // A missing external cache directory counts as 0 bytes.
        val size = getFolderSize(context.cacheDir) + getFolderSize(context.externalCacheDir)
        return getFormatSize(size.toDouble())
    }

    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        // A directory whose listFiles returns null counts as 0.
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0
    }

    // The folder itself stays, only what is inside goes.
    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Sizes under 1 KB show as "0.00KB", otherwise KB / MB / GB / TB with two decimals.
     */
    private fun getFormatSize(size: Double): String {
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = size / 1024
        if (value < 1) return "0.00KB"
        var index = 0
        // For example, 3,145,728 bytes is 3072 KB, which is divided once to give 3.00MB. TB is the
        // largest unit, even for larger values.
        while (value >= 1024 && index < units.size - 1) {
            value /= 1024
            index++
        }
        return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[index]
    }
}
