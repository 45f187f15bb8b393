/*
 * Screen that only supplies activity_store_basic_info to BaseActivity. Its initUI and
 * cancelRequest overrides are empty, so it loads and cancels nothing.
 */
package com.cyritro.shopmanagerment.ui.activity.shop_home

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity

/**
 *@description 店铺首页-店铺基本信息
 **/
class StoreBasicInfoActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_store_basic_info
    }

    override fun initUI() {
    }

    override fun cancelRequest() {
    }

}
