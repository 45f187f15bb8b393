/*
 * Shows the About Us screen with an immersive dark-font status bar, a back button, a link that
 * opens the service agreement in a UserLinkDialog, and the version text.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.view.View

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ui.view.UserLinkDialog

import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun cancelRequest() {
    }

    override fun initUI() {
        immersionBar
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .init()
        tvLeft.text = getString(R.string.text_about_us)
        ivBack.clicksThrottleFirst().subscribe {
            finish()
        }
        tvService.clicksThrottleFirst().subscribe {
            UserLinkDialog.load(this, "服务协议","http://www.shopservice.example/treaty/privacy/ajjf_privacy.html")
        }
        tv_version_l.text = "2020/09/18 15:05:58"
        // The build-time label is filled in but hidden; INVISIBLE still keeps its space in the
        // layout.
        tv_version_l.visibility = View.INVISIBLE
        tv_version.text = "当前版本：V2.0.2"
    }
}
