/*
 * Base screen: onCreate sets the layout from setLayoutId and then calls initUI, so views already
 * exist there. onDestroy runs cancelRequest before the platform teardown.
 */
package com.cyritro.shopmanagerment.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Built on first access only.
     */
    val immersionBar: ImmersionBar by lazy { ImmersionBar.with(this) }

    abstract fun setLayoutId(): Int

    abstract fun initUI()

    abstract fun cancelRequest()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initUI()
    }

    override fun onDestroy() {
        cancelRequest()
        super.onDestroy()
    }
}
