/*
 * Slide-to-confirm control. A drag that starts on the thumb moves it along the track and reports
 * each position through onSlide. Releasing at the right end fires onUnlocked and resets the thumb;
 * any other release or a cancel animates it back to the left. Drawing reads thumbLeft on every
 * frame, so the touch handler and the spring animation only update that field and invalidate.
 */
package com.cyritro.shopmanagerment.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 右滑确认：拖动滑块到最右端松手即解锁
 */
class CustomSlideView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FDE3E1") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EF4E45") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#EF4E45")
        textSize = 15 * density
        textAlign = Paint.Align.CENTER
    }
    private val arrowPaint = Paint(textPaint).apply { color = Color.WHITE }
    private val rect = RectF()
    private val text = "右滑确认"

    private var mCallBack: CallBack? = null
    private var thumbLeft = 0f
    private var touchOffset = 0f
    private var isDragging = false
    private var animator: ValueAnimator? = null

    // The thumb is as wide as 1.5 times the height and slides over the whole width.
    private val thumbWidth: Float
        get() = minOf(height * 1.5f, width.toFloat())
    /**
     * Rightmost thumbLeft. For example, width 600 and height 100 give a 150 thumb and maxLeft 450.
     * When the width is under 1.5 times the height, the thumb fills the view and maxLeft is 0.
     */
    private val maxLeft: Float
        get() = width - thumbWidth

    fun setmCallBack(callBack: CallBack) {
        mCallBack = callBack
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // Centers the text vertically: ascent is negative, so subtracting half of ascent plus
        // descent moves the baseline just far enough below the middle.
        val baseline = height / 2f - (textPaint.ascent() + textPaint.descent()) / 2
        canvas.drawText(text, width / 2f, baseline, textPaint)
        rect.set(thumbLeft, 0f, thumbLeft + thumbWidth, height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, thumbPaint)
        canvas.drawText("≫", rect.centerX(), baseline, arrowPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a touch on the thumb starts a drag.
                if (event.x < thumbLeft || event.x > thumbLeft + thumbWidth) return false
                // Stops a running spring-back so it cannot overwrite the dragged position.
                animator?.cancel()
                isDragging = true
                // Keeps the grab point under the finger instead of snapping the thumb's left edge
                // to it.
                touchOffset = event.x - thumbLeft
                // Stops a scrolling parent from taking over the gesture mid-drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) return false
                // Clamped to the track. For example, a finger at 500 with offset 20 and maxLeft
                // 450 gives 450.
                thumbLeft = (event.x - touchOffset).coerceIn(0f, maxOf(maxLeft, 0f))
                invalidate()
                mCallBack?.onSlide(thumbLeft.toInt())
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!isDragging) return false
                isDragging = false
                parent?.requestDisallowInterceptTouchEvent(false)
                // Only a real lift counts; a cancel springs back even at the right end.
                if (event.action == MotionEvent.ACTION_UP && thumbLeft >= maxLeft) {
                    // Reset without animation, so the control is ready for another slide.
                    thumbLeft = 0f
                    invalidate()
                    mCallBack?.onUnlocked()
                } else {
                    springBack()
                }
                return true
            }
        }
        // Other actions fall through to the default handling.
        return super.onTouchEvent(event)
    }

    private fun springBack() {
        animator = ValueAnimator.ofFloat(thumbLeft, 0f).apply {
            duration = 200
            addUpdateListener {
                thumbLeft = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    interface CallBack {
        fun onSlide(distance: Int)
        fun onUnlocked()
    }
}
