/*
 * Bottom sheet that shows a title above a vertical list of strings and reports the tapped row. The
 * companion load creates the sheet and shows it through XPopup. onCreate then sets the title and
 * builds the adapter over the same list the caller passed, with gray dividers between rows. A row
 * tap passes both its position and its string to the caller's listener and closes the sheet.
 * Cancel closes the sheet without reporting anything.
 */
package com.cyritro.shopmanagerment.ui.view

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

//底部列表提示对话框
class BottomListDialog(
    context: Context,
    private val title: String,
    private val data: List<String>,
    private val listener: OnSelectListener
) : BottomPopupView(context) {
    /**
     * Assigned in onCreate, so it must not be read before the popup has been created.
     */
    private lateinit var mAdapter: BottomListDialogAdapter

    override fun getImplLayoutId() = R.layout.dialog_bottom_list

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvCancel).clicksThrottleFirst().subscribe {
            dismiss()
        }
        mAdapter = BottomListDialogAdapter(R.layout.item_dialog_string, data)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val mDivider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        mDivider.setDrawable(resources.getDrawable(R.drawable.bg_divider_gray))
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(mDivider)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            listener.onSelect(position, data[position])
            dismiss()
        }
    }

    /**
     * Caps the sheet at 75% of the window height, the same limit BottomContactDialog uses.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .75f).toInt()
    }

    /**
     * Binds each string to the tvStr view of one row layout.
     */
    class BottomListDialogAdapter(layoutResId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data as MutableList<String>) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tvStr, item)
        }
    }

    companion object {
        fun load(context: Context, title: String, data: List<String>, listener: OnSelectListener) {
            // The back key leaves the sheet open, while a touch outside closes it.
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .autoDismiss(true)
                .asCustom(BottomListDialog(context, title, data, listener))
                .show()
        }
    }
}
