/*
 * Shows the shielding settings screen, which only sets up the status bar, puts its title in the
 * top bar and closes on a throttled back tap; it makes no requests, so cancelRequest is empty.
 */
package com.cyritro.shopmanagerment.ui.activity

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import kotlinx.android.synthetic.main.activity_shielding_setting.*

class ShieldingSettingActivity: BaseActivity(){
    override fun setLayoutId()= R.layout.activity_shielding_setting

    override fun cancelRequest() {
    }

    override fun initUI() {
        immersionBar.apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            init()
        }
        tvLeft.text=getString(R.string.text_shielding_setting)
        ivBack.clicksThrottleFirst().subscribe {finish()}
    }
}
