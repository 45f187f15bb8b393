/*
 * Rolls a TextSwitcher through list on the main thread. start shows the first item without
 * animation, sets slide-up animations and posts rollTask. rollTask advances position, shows the
 * next item and reposts itself every duration ms. Once started, detaching the switcher stops this
 * loop and attaching resumes it.
 */
package com.cyritro.shopmanagerment.ui.view.rolling

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView

/**
 * 公告竖直滚动：每隔 duration 毫秒向上滚到下一条，末条之后回到首条
 */
class AutoVerticalScrollTextViewUtil(
    private val textSwitcher: TextSwitcher,
    private val list: ArrayList<CharSequence>
) {
    private val handler = Handler(Looper.getMainLooper())
    private var duration = 3000L
    private var position = 0
    private var isStarted = false

    private val rollTask = object : Runnable {
        override fun run() {
            // Wraps back to the first item; for example, with 3 items position runs 1, 2, 0, 1.
            position = (position + 1) % list.size
            textSwitcher.setText(list[position])
            handler.postDelayed(this, duration)
        }
    }

    init {
        // Only a switcher without children gets the factory; one that already has its views keeps
        // them.
        if (textSwitcher.childCount == 0) {
            textSwitcher.setFactory {
                TextView(textSwitcher.context).apply {
                    setSingleLine()
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER_VERTICAL
                    setTextColor(Color.parseColor("#333333"))
                    textSize = 14f
                }
            }
        }
        // Rolling pauses while the view is off the window and goes on when it comes back.
        textSwitcher.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (isStarted) schedule()
            }

            override fun onViewDetachedFromWindow(v: View) {
                handler.removeCallbacks(rollTask)
            }
        })
    }

    /**
     * Returns this so it can be chained before start; a new value takes effect at the next post.
     */
    fun setDuration(duration: Long): AutoVerticalScrollTextViewUtil {
        this.duration = duration
        return this
    }

    fun start() {
        if (list.isEmpty()) return
        position = 0
        // Animations are cleared first so the first item appears at once.
        textSwitcher.inAnimation = null
        textSwitcher.outAnimation = null
        textSwitcher.setCurrentText(list[0])
        // Slides take at most 500 ms and at most half the interval; for example, duration 600
        // gives 300 ms.
        val animDuration = minOf(500L, duration / 2)
        textSwitcher.inAnimation = slide(1f, 0f, animDuration)
        textSwitcher.outAnimation = slide(0f, -1f, animDuration)
        isStarted = true
        schedule()
    }

    private fun schedule() {
        // Removing first keeps a single pending task, so start or a reattach never doubles the
        // pace.
        handler.removeCallbacks(rollTask)
        // A single item stays in place with no rolling.
        if (list.size > 1) handler.postDelayed(rollTask, duration)
    }

    private fun slide(fromY: Float, toY: Float, animDuration: Long) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).apply { duration = animDuration }

    interface OnMyClickListener {
        fun onMyClickListener(position: Int, title: CharSequence?)
    }
}
