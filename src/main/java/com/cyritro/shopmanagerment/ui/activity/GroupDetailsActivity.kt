/*
 * Empty screen that only supplies its group details layout, with no UI setup or request
 * cancellation.
 */
package com.cyritro.shopmanagerment.ui.activity

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity

class GroupDetailsActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_group_details
    }

    override fun cancelRequest() {
    }

    override fun initUI() {
    }
}
