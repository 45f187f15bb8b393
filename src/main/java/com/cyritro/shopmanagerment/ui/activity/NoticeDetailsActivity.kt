/*
 * Shows one notice. It reads a MessageBean from the "Notice" intent extra, puts its title and
 * content into the views, and lets the content scroll inside its text view. The back button closes
 * the screen.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.text.method.ScrollingMovementMethod
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.bean.MessageBean
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import kotlinx.android.synthetic.main.activity_notice_details.*

class NoticeDetailsActivity : BaseActivity() {

	override fun setLayoutId(): Int = R.layout.activity_notice_details

	override fun cancelRequest() {
	}

	override fun initUI() {
		immersionBar
			.fitsSystemWindows(true)
			.statusBarDarkFont(true)
			.init()

		ivBack.clicksThrottleFirst().subscribe {
			finish()
		}
        tvContent.movementMethod = ScrollingMovementMethod.getInstance()
		showDetails()
	}

	private fun showDetails(){
		// The non-null cast throws if the extra is missing or holds a different type.
		val bean = intent.getSerializableExtra("Notice") as MessageBean
		tvTitle.text = bean.title
		tvContent.text = bean.content
	}
}
