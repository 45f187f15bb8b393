package com.cyritro.shopmanagerment.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 金额输入过滤：只能输入数字和一个小数点，最多两位小数，不能以小数点开头
 */
class CashierInputFilter : InputFilter {

    private val pattern = Regex("^(\\d+(\\.\\d{0,2})?)?$")

    // Builds the text as it would be after the edit; an edit that makes it invalid is refused.
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        return if (pattern.matches(result)) null else dest.subSequence(dstart, dend)
    }
}
