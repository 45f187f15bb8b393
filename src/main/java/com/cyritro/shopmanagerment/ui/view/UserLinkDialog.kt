/*
 * Shows a full-screen popup that loads a given URL in an embedded web view below a title bar. load
 * turns off dragging, dismissal on back press and dismissal on an outside touch, so the popup
 * closes only through onKeyDown or the back icon. Both of these follow one rule: while CanBack()
 * reports true they call GoBack(), and they dismiss the popup only once it reports false.
 */
package com.cyritro.shopmanagerment.ui.view

import android.content.Context
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.FullScreenPopupView
import kotlinx.android.synthetic.main.dialog_user_link.view.*

class UserLinkDialog(context: Context, val title: String, val url: String) :
    FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_user_link

    override fun onCreate() {
        super.onCreate()
        topTitle.text = title
        initWeb()

        ivBack.clicksThrottleFirst().subscribe {
            if (webView.CanBack()) {
                webView.GoBack()
            } else {
                dismiss()
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    private fun initWeb() {
        webView.setBarHeight(8)
        webView.isClickable = true
        webView.setUseWideViewPort(true)//设置此属性，可任意比例缩放
        webView.setSupportZoom(true);//设置是否可缩放
        webView.setBuiltInZoomControls(true);//设置内置的缩放控件
        webView.setJavaScriptEnabled(true)
        webView.setCacheMode(WebSettings.LOAD_NO_CACHE)
        // Pages load with LOAD_NO_CACHE. Because the client returns false, clicked links open
        // inside this web view and are not handed to another app.
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return false
            }
        })
        webView.loadUrl(url)
    }

    // Returning true consumes the back key, so the rule above handles every back press here. Other
    // keys fall through to the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.CanBack())
                webView.GoBack()
            else
                dismiss()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        fun load(
            context: Context,
            title: String,
            url: String
        ) {
            XPopup.Builder(context)
                .enableDrag(false) //是否启用拖拽
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(UserLinkDialog(context, title, url))
                .show()
        }
    }
}
