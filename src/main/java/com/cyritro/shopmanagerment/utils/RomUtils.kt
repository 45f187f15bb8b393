/*
 * Maps Build.MANUFACTURER to one of the ROM_ constants, falling back to ROM_UNKOWN.
 */
package com.cyritro.shopmanagerment.utils

import android.os.Build

class RomUtils {

    companion object {
        const val ROM_OPPO = "OPPO"
        const val ROM_VIVO = "vivo"
        const val ROM_HUA_WEI = "HUAWEI"
        const val ROM_MI = "xiaomi"
        const val ROM_UNKOWN = "UNKOWN"

        fun getCurrentRom(): String {
            val manufacturer: String = Build.MANUFACTURER
            when {
                // The constant is the receiver, so a manufacturer equal to its ending matches,
                // case ignored: "Xiaomi" and "MI" both give ROM_MI.
                ROM_MI.endsWith(manufacturer, ignoreCase = true) -> return ROM_MI
                ROM_HUA_WEI.endsWith(manufacturer, ignoreCase = true) -> return ROM_HUA_WEI
                ROM_OPPO.endsWith(manufacturer, ignoreCase = true) -> return ROM_OPPO
                ROM_VIVO.endsWith(manufacturer, ignoreCase = true) -> return ROM_VIVO
            }
            return ROM_UNKOWN;
        }
    }
}
