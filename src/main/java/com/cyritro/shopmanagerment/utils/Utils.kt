package com.cyritro.shopmanagerment.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.core.app.NotificationManagerCompat
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {

    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /**
     * Time left until the appointment ("yyyy-MM-dd HH:mm:ss"), e.g. "剩余2天3小时",
     * "剩余3小时20分", "剩余20分"; "已超时" once it has passed. Unparsable text comes back as is.
     */
    fun date2OrderLimitTime(appointmentTime: String): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        format.isLenient = false
        val time = try {
            format.parse(appointmentTime) ?: return appointmentTime
        } catch (e: ParseException) {
            return appointmentTime
        }
        val left = time.time - System.currentTimeMillis()
        if (left <= 0) return "已超时"
        val days = left / DAY
        val hours = left % DAY / HOUR
        val minutes = left % HOUR / MINUTE
        return when {
            days > 0 -> "剩余${days}天${hours}小时"
            hours > 0 -> "剩余${hours}小时${minutes}分"
            // Under a minute still counts as one minute left.
            else -> "剩余${maxOf(minutes, 1)}分"
        }
    }

    fun date2String(date: Date, format: SimpleDateFormat): String = format.format(date)

    /**
     * MediaStore Uri of an image file; a file not yet in MediaStore is inserted. Null when the
     * file does not exist or MediaStore refuses.
     */
    fun getImageContentUri(context: Context, path: String): Uri? {
        val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return try {
            context.contentResolver.query(
                imagesUri,
                arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + "=?",
                arrayOf(path),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                    return Uri.withAppendedPath(imagesUri, id.toString())
                }
            }
            if (File(path).exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, path)
                context.contentResolver.insert(imagesUri, values)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun isNotificationEnabled(context: Context?): Boolean {
        if (context == null) return false
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
