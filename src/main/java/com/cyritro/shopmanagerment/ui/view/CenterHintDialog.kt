/*
 * Shows a centered confirm-or-cancel popup with a title, a message and button labels chosen by the
 * caller. load passes its arguments to the constructor and shows the popup, and onCreate then
 * fills the text views and wires the buttons. Only the confirm button calls the listener, with
 * index 0 and no text, so callers learn that the user confirmed but get no input.
 */
package com.cyritro.shopmanagerment.ui.view

import android.content.Context
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.dialog_center_hint.view.*

class CenterHintDialog(
    context: Context, private val listener: OnSelectListener,
    private val title: String,
    private val content: String,
    private val cancelStr: String,
    private val enterStr: String
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_center_hint

    override fun getMaxWidth(): Int = (XPopupUtils.getWindowWidth(context) * .85f).toInt()

    override fun getMaxHeight(): Int = (XPopupUtils.getWindowHeight(context) * .85f).toInt()

    override fun onCreate() {
        super.onCreate()
        //内容较短时允许单行显示
        if (content.length < 20){
            tvContent.minLines = 1
        }
        tvTitle.text = title
        tvContent.text = content
        tvEnter.text = enterStr
        tvCancel.text = cancelStr

        tvCancel.clicksThrottleFirst().subscribe {
            dismiss()
        }

        tvEnter.clicksThrottleFirst().subscribe {
            //确定回调
            listener.onSelect(0, "")
            dismiss()
        }

    }

    companion object {

        /**
         * cancelStr comes after enterStr here but before it in the constructor, and the call below
         * swaps their order back. Named arguments keep the two labels from being mixed up.
         */
        fun load(
            context: Context,
            listener: OnSelectListener,
            title: String = "",
            content: String,
            enterStr: String,
            cancelStr: String = "取消"
        ) {
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .autoDismiss(true)
                .asCustom(
                    CenterHintDialog(
                        context,
                        listener,
                        title,
                        content,
                        cancelStr,
                        enterStr
                    )
                )
                .show()
        }

    }
}
