/*
 * Shows a centered popup that asks for a reason to cancel an order and passes that text to an
 * OnSelectListener. load builds the popup with XPopup.Builder, and onCreate then sets the title
 * and wires both buttons. The confirm button reports the reason with index 0, and either button
 * dismisses the popup.
 */
package com.cyritro.shopmanagerment.ui.view

import android.content.Context
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ktx.string
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.dialog_center_cancel.view.*
import toast

class CenterCancelOrderDialog(
    context: Context, private val listener: OnSelectListener,
    private val title: String
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_center_cancel

    /**
     * Width and height are each capped at 85% of the window, so a window 1080 pixels wide gives a
     * cap of 918 pixels.
     */
    override fun getMaxWidth(): Int = (XPopupUtils.getWindowWidth(context) * .85f).toInt()

    override fun getMaxHeight(): Int = (XPopupUtils.getWindowHeight(context) * .85f).toInt()

    override fun onCreate() {
        super.onCreate()
        tvTitle.text = title

        tvCancel.clicksThrottleFirst().subscribe {
            dismiss()
        }

        tvEnter.clicksThrottleFirst().subscribe {
            // An empty reason only shows a toast, so the popup stays open and the listener is not
            // called.
            if (etReason.string().isEmpty()) {
                context.toast("请输入取消订单原因")
                return@subscribe
            }

            //确定回调
            listener.onSelect(0, etReason.string())
            dismiss()
        }

    }

    companion object {

        fun load(context: Context, listener: OnSelectListener, title: String = "取消订单？") {
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .autoDismiss(true)
                .asCustom(CenterCancelOrderDialog(context, listener, title))
                .show()
        }

    }
}
