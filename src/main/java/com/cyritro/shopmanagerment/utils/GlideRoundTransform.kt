/*
 * Glide bitmap transformation that center-crops to the requested size and then rounds the corners.
 * The radius is given in dp and turned into pixels once, at construction. That pixel radius is the
 * only state, so it alone feeds the disk-cache key, equality and hash, and Glide reuses a cached
 * result only for the same radius.
 */
package com.cyritro.shopmanagerment.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide 圆角图片，radius 单位 dp
 */
class GlideRoundTransform(context: Context, radius: Int) : BitmapTransformation() {

    /**
     * Rounds to the nearest pixel: 8 dp at density 2.75 gives 22.5, which truncates to 22.
     */
    private val radiusPx = (radius * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array())
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radiusPx == radiusPx

    override fun hashCode(): Int = ID.hashCode() * 31 + radiusPx

    companion object {
        private const val ID = "com.cyritro.shopmanagerment.utils.GlideRoundTransform"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
