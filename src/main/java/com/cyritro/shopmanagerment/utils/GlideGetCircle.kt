/*
 * Glide transformation that crops images to a circle sized to the target. equals, hashCode and the
 * disk cache key all derive from one fixed ID, so Glide treats every instance as the same
 * transformation.
 */
package com.cyritro.shopmanagerment.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide 圆形图片
 */
class GlideGetCircle(context: Context?) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)

    // Every instance crops the same way, so they share one cache key.
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun equals(other: Any?): Boolean = other is GlideGetCircle

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "com.cyritro.shopmanagerment.utils.GlideGetCircle"
        // Encoded with Glide's key charset, so the cache key bytes are the same on every run.
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
