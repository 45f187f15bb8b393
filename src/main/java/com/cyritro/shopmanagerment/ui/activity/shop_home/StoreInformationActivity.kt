/*
 * Screen that only supplies activity_store_information to BaseActivity. Its initUI and
 * cancelRequest overrides are empty, so it loads and cancels nothing.
 */
package com.cyritro.shopmanagerment.ui.activity.shop_home

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity

/**
 *@description 店铺首页-营业状态-营业基本信息
 **/
class StoreInformationActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_store_information
    }

    override fun initUI() {
    }

    override fun cancelRequest() {
    }

}
