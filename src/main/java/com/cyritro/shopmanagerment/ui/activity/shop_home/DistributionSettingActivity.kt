/*
 * Screen that only supplies activity_distribution_setting to BaseActivity. Its initUI and
 * cancelRequest overrides are empty, so it loads and cancels nothing.
 */
package com.cyritro.shopmanagerment.ui.activity.shop_home

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity

/**
 *@description 店铺首页-配送设置
 **/
class DistributionSettingActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_distribution_setting
    }

    override fun initUI() {
    }

    override fun cancelRequest() {
    }

}
