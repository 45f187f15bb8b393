/*
 * WebView that overlays a thin horizontal progress bar at its top and drives it from page-load
 * progress. The other methods forward to the WebView and its settings.
 */
package com.cyritro.shopmanagerment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

/**
 * 顶部带加载进度条的 WebView
 */
class ProgressWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        progressBar.max = 100
        // Default height is 3dp; setBarHeight changes it later.
        addView(progressBar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(3)))
        // The bar hides once the page has loaded.
        webChromeClient = object : WebChromeClient() {
            // Replacing webChromeClient from outside would stop the bar from updating.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                // Shown again whenever a new load reports progress under 100.
                progressBar.visibility = if (newProgress >= 100) GONE else VISIBLE
                super.onProgressChanged(view, newProgress)
            }
        }
    }

    /**
     * Height of the progress bar in dp.
     */
    fun setBarHeight(height: Int) {
        // Reassigning layoutParams makes the bar lay out again at the new height.
        progressBar.layoutParams = progressBar.layoutParams.apply { this.height = dp2px(height) }
    }

    fun CanBack() = canGoBack()

    fun GoBack() = goBack()

    fun setUseWideViewPort(use: Boolean) {
        settings.useWideViewPort = use
    }

    fun setSupportZoom(support: Boolean) {
        settings.setSupportZoom(support)
    }

    fun setBuiltInZoomControls(enabled: Boolean) {
        settings.builtInZoomControls = enabled
    }

    fun setJavaScriptEnabled(enabled: Boolean) {
        settings.javaScriptEnabled = enabled
    }

    fun setCacheMode(mode: Int) {
        settings.cacheMode = mode
    }

    /**
     * Rounds to the nearest pixel; for example, 3dp at density 2.75 gives 8.25 + 0.5, which
     * truncates to 8.
     */
    private fun dp2px(dp: Int) = (dp * resources.displayMetrics.density + 0.5f).toInt()
}
