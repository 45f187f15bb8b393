/*
 * Shop home screen that only supplies its layout. It does no setup in initUI and has no requests
 * to cancel.
 */
package com.cyritro.shopmanagerment.ui.fragment

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseFragment

class ShopHomeFragment : BaseFragment() {

    override fun setLayoutId() = R.layout.fragment_home_shop

    override fun cancelRequest() {
    }

    override fun initUI() {
    }

}
