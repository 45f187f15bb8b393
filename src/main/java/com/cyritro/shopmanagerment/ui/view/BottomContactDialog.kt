/*
 * Bottom sheet that shows a work time and a phone number, with confirm and cancel actions. The
 * companion load builds the sheet through XPopup and shows it. onCreate fills in the texts and
 * wires both buttons. Confirm reports to the caller's listener and then closes; cancel only
 * closes.
 */
package com.cyritro.shopmanagerment.ui.view

import android.content.Context
import android.widget.TextView

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

//底部工作时间、电话提示对话框
class BottomContactDialog(
    context: Context,
    private val workTime: String,
    private val phone: String,
    private val listener: OnSelectListener
) : BottomPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_bottom_contact

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvWorkTime).text = "工作时间：$workTime"
        findViewById<TextView>(R.id.tvPhone).text = phone
        findViewById<TextView>(R.id.tvEnter).clicksThrottleFirst().subscribe {
            // Always reports position 0 with no item text, so the listener can only learn that
            // confirm was pressed.
            listener.onSelect(0, "")
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).clicksThrottleFirst().subscribe {
            dismiss()
        }
    }

    /**
     * Caps the sheet at 75% of the window height. For example, a 2000 px window gives at most 1500
     * px.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .75f).toInt()
    }

    companion object {
        fun load(context: Context, workTime: String, phone: String, listener: OnSelectListener) {
            // The back key leaves the sheet open, while a touch outside closes it.
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .autoDismiss(true)
                .asCustom(BottomContactDialog(context, workTime, phone, listener))
                .show()
        }
    }
}
