/*
 * Display-only rating of five stars. setStarNum stores a clamped count and redraws, and onDraw
 * fills that many stars from the left in gold and the rest in gray. The wrap size fits five 16dp
 * stars with 4dp gaps; when laid out larger, the stars grow to fit.
 */
package com.cyritro.shopmanagerment.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

/**
 * 五角星评分，只显示不可点击
 */
class StarView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val fullPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFB400") }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E0E0E0") }
    private val path = Path()
    private var starNum = 0

    /**
     * Number of filled stars, kept within 0..5.
     */
    fun setStarNum(num: Int) {
        starNum = num.coerceIn(0, MAX_STAR)
        invalidate()
    }

    fun getStarNum() = starNum

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val star = 16 * density
        // For example, at density 2 this is 5 × 32 + 4 × 8 = 192 px, plus horizontal padding.
        val width = (star * MAX_STAR + 4 * density * (MAX_STAR - 1)).toInt() + paddingLeft + paddingRight
        val height = star.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    // Stars are as tall as the view and spread evenly over its width.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        val cell = contentWidth / MAX_STAR
        // Half the smaller of cell width and content height, so a star never spills into its
        // neighbour or past the padding.
        val radius = minOf(cell, contentHeight) / 2
        val cy = paddingTop + contentHeight / 2
        for (i in 0 until MAX_STAR) {
            // Each star is centered in its own cell.
            val cx = paddingLeft + cell * i + cell / 2
            canvas.drawPath(starPath(cx, cy, radius), if (i < starNum) fullPaint else emptyPaint)
        }
    }

    private fun starPath(cx: Float, cy: Float, radius: Float): Path {
        // The single Path is reused for each star, so it must be drawn before the next call.
        path.reset()
        // Inner vertices at 0.4 of the outer radius set how deep the points cut in.
        val inner = radius * 0.4f
        for (i in 0 until 10) {
            val r = if (i % 2 == 0) radius else inner
            // Ten vertices 36° apart, starting straight up at -90° and alternating between the
            // outer and inner radius.
            val angle = Math.toRadians(-90.0 + i * 36)
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        return path
    }

    companion object {
        private const val MAX_STAR = 5
    }
}
