/*
 * Opens the system application-details settings screen for the calling app, using a package: Uri
 * built from the activity's package name.
 */
package com.cyritro.shopmanagerment.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionsSettingUtils {

    /**
     * 打开本应用的设置页面
     */
    fun toSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
