/*
 * Wraps the default MMKV instance for storing and reading key-value pairs. The Any? encode
 * dispatches on runtime type, Parcelables and string sets have their own overloads, and each typed
 * decoder returns a fixed default for a missing key.
 */
package com.cyritro.shopmanagerment.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.util.Collections

object SpUtils {
    /**
     * Created when SpUtils is first used, which MMKV allows only after MMKV.initialize has run.
     */
    var mmkv: MMKV? = MMKV.defaultMMKV()

    fun encode(key: String, value: Any?) {
        // Values of other types, and null, are ignored without error; a Parcelable passed as Any?
        // also lands here and is not stored.
        when (value) {
            is String -> {
                mmkv?.encode(key, value)
            }
            is Float -> {
                mmkv?.encode(key, value)
            }
            is Boolean -> {
                mmkv?.encode(key, value)
            }
            is Int -> {
                mmkv?.encode(key, value)
            }
            is Long -> {
                mmkv?.encode(key, value)
            }
            is Double -> {
                mmkv?.encode(key, value)
            }
            is ByteArray -> {
                mmkv?.encode(key, value)
            }
            is Void -> {
            }
        }
    }

    fun <T : Parcelable> encode(key: String, t: T?) {
        // A null value returns early, leaving any value already stored under key untouched.
        if (t == null) {
            return
        }
        mmkv?.encode(key,t)
    }

    fun encode(key: String, sets: MutableSet<String>?) {
        if (sets == null) {
            return
        }
        mmkv?.encode(key,sets)
    }

    fun decodeInt(key: String): Int {
        // A missing key yields 0; the sibling decoders likewise give 0.0, 0, false, 0f and an
        // empty string.
        return mmkv?.decodeInt(key, 0) as Int
    }

    fun decodeDouble(key: String): Double {
        return mmkv?.decodeDouble(key, 0.0) as Double
    }

    fun decodeLong(key: String): Long {
        return mmkv?.decodeLong(key, 0) as Long
    }

    fun decodeBoolean(key: String): Boolean {
        return mmkv?.decodeBool(key, false) as Boolean
    }

    fun decodeFloat(key: String): Float {
        return mmkv?.decodeFloat(key, 0f) as Float
    }
    fun decodeByteArray(key: String): ByteArray {
        return mmkv?.decodeBytes(key) as ByteArray
    }
    fun decodeString(key: String): String {
        return mmkv?.decodeString(key, "") as String
    }

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>):T? {
       return mmkv?.decodeParcelable(key, tClass)
    }

    fun decodeStringSet(key: String):MutableSet<String>? {
        // A missing key yields an empty set.
        return mmkv?.decodeStringSet(key, Collections.emptySet<String>())
    }

    fun removeKey(key: String) {
        mmkv?.removeValueForKey(key)
    }

    fun clearAll() {
        // Removes every key in the default instance.
        mmkv?.clearAll()
    }

}
