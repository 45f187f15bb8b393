/*
 * Fills one order row per OrderBean with a time limit, price, service, community, time and
 * address. The row's action depends on orderStatus, which is fixed for the whole adapter. Status 1
 * shows the snatch label, 2 the start slider and 3 the end slider. When a slider is unlocked, the
 * row position, the order and that slider are reported to the caller's OnUnLockedListener.
 */
package com.cyritro.shopmanagerment.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.bean.OrderBean
import com.cyritro.shopmanagerment.ui.view.CustomSlideView
import com.cyritro.shopmanagerment.utils.Utils

class OrderAdapter(
    private val orderStatus: Int,
    layoutResId: Int,
    data: MutableList<OrderBean>,
    private val listener: OnUnLockedListener
) : BaseQuickAdapter<OrderBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: OrderBean) {
        // All three action views are hidden first, because a recycled holder may still show
        // another row's action; the when below then reveals at most one.
        holder.setVisible(R.id.tvSnatch, false)
            .setVisible(R.id.slideStart, false)
            .setVisible(R.id.slideEnd, false)
            .setText(R.id.tvLimitTime, Utils.date2OrderLimitTime(item.appointmentTime))
            .setText(R.id.tvMoney, "￥" + item.contractPrice)
            .setText(R.id.tvName, item.serviceName)
            .setText(R.id.tvCommunity, item.communityName)
            .setText(R.id.tvTime, item.appointmentTime)
            .setText(R.id.tvAdress, item.address)


        val callBack: CustomSlideView.CallBack = object : CustomSlideView.CallBack {
            override fun onSlide(distance: Int) {}
            override fun onUnlocked() {
                // The position is read when the slider unlocks, not when the row is bound, so it
                // follows later moves. It is RecyclerView.NO_POSITION (-1) if the row has since
                // been removed.
                listener.onComplete(holder.bindingAdapterPosition, item, holder.getView(if (orderStatus == 3) R.id.slideEnd else R.id.slideStart))
            }
        }
        // Any status other than 1, 2 or 3 leaves all three views hidden and attaches no callback.
        when (orderStatus) {
            1 -> holder.setVisible(R.id.tvSnatch, true)
            2 -> {
                holder.setVisible(R.id.slideStart, true)
                val slideStart = holder.getView<CustomSlideView>(R.id.slideStart)
                slideStart.setmCallBack(callBack)
            }

            3 -> {
                holder.setVisible(R.id.slideEnd, true)
                val slideEnd = holder.getView<CustomSlideView>(R.id.slideEnd)
                slideEnd.setmCallBack(callBack)
            }
        }
    }

    interface OnUnLockedListener {
        fun onComplete(position: Int, data: OrderBean, view: CustomSlideView)
    }
}
