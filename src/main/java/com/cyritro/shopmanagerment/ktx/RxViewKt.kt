/*
 * Extension helpers for Android views and strings: click streams that pass the first click and
 * drop later ones inside a time window, trimmed text reading, gravity chosen by line count, bold
 * toggling and comma splitting. Three helpers also have top-level forms renamed by JvmName for
 * Java callers.
 */
package com.cyritro.shopmanagerment.ktx

import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import loge

/**
 * The window is 1000 ms, so a click at 0 ms passes, one at 400 ms is dropped and one at 1100 ms
 * passes.
 */
fun View.clicksThrottleFirst(): Observable<Unit> {
    return clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
}

fun View.clicksThrottleFirst(mill: Long): Observable<Unit> {
    return clicks().throttleFirst(mill, TimeUnit.MILLISECONDS)
}

@JvmName("clicksThrottleFirstOf")
fun clicksThrottleFirst(view: View) = view.clicksThrottleFirst()

fun EditText.string() = this.text.toString().trim()
fun TextView.string() = this.text.toString().trim()
@JvmName("stringOf")
fun string(textView: TextView) = textView.string()

/**
 * 单行时布局右结束 多行布局 左结束
 */
fun TextView.multiLineGravity() {
    // post runs the check after layout, because lineCount is 0 before the text has been laid out.
    this.post {
        loge("multiLineGravity  id", id)
        loge("multiLineGravity  lineCount", lineCount)
        gravity = if (lineCount > 1) Gravity.START else Gravity.END
    }
}

fun TextView.setTextBold(isBold: Boolean) {
    paint?.isFakeBoldText = isBold
    postInvalidate()
}

fun String.comma2List():List<String> = this.split(",").map{
    it.trim()

}

@JvmName("comma2ListOf")
fun comma2List(s: String) = s.comma2List()
