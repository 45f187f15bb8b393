/*
 * Screen that only supplies activity_get_yourself_setting to BaseActivity. Its initUI and
 * cancelRequest overrides are empty, so it loads and cancels nothing.
 */
package com.cyritro.shopmanagerment.ui.activity.shop_home

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity

/**
 *@description 店铺首页-到店自取设置
 **/
class GetYourselfSettingActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_get_yourself_setting
    }

    override fun initUI() {
    }

    override fun cancelRequest() {
    }

}
