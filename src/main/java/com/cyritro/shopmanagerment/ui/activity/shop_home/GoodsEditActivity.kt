/*
 * Screen that only supplies activity_goods_edit to BaseActivity. Its initUI and cancelRequest
 * overrides are empty, so it loads and cancels nothing.
 */
package com.cyritro.shopmanagerment.ui.activity.shop_home

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity

/**
 *@description 店铺首页-添加/编辑商品
 **/
class GoodsEditActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_goods_edit
    }

    override fun initUI() {
    }

    override fun cancelRequest() {
    }

}
