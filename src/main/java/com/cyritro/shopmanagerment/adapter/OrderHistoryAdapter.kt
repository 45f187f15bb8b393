/*
 * Fills one row per finished order. A non-zero evaluateId shows the star rating and the
 * view-evaluation link, while a null or zero one shows the state label instead. The price is drawn
 * as two bold spans with different sizes.
 */
package com.cyritro.shopmanagerment.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.bean.OrderBean
import com.cyritro.shopmanagerment.ui.view.StarView
import com.blankj.utilcode.util.SpanUtils

class OrderHistoryAdapter(
    layoutResId: Int,
    data: MutableList<OrderBean>
) : BaseQuickAdapter<OrderBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        // A null evaluateId is treated as 0, meaning not evaluated, in every check below.
        helper.setVisible(R.id.rating, (item.evaluateId ?: 0) != 0)
            .setVisible(R.id.tvViewEvaluate, (item.evaluateId ?: 0) != 0)
            .setVisible(R.id.tvState, (item.evaluateId ?: 0) == 0)
            .setText(R.id.tvName, item.serviceName)
            .setText(R.id.tvCommunity, item.communityName)
            .setText(R.id.tvTime, item.appointmentTime)
            .setText(R.id.tvAdress, item.address)
        if ((item.evaluateId ?: 0) != 0) {
            val rating = helper.getView<StarView>(R.id.rating)
            // The rating is truncated toward zero, so 4.7 shows 4 stars and a null rating shows 0.
            rating.setStarNum((item.serviceRating ?: 0.0).toInt())
        }
        // The yen sign is 10sp and the amount 18sp (the true flag means sp), both bold and dark
        // grey; create() writes the result into tvMoney.
        SpanUtils.with(helper.getView(R.id.tvMoney))
                .append("￥")
                .setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(10, true)
                .setBold()
                .append(item.contractPrice.toString())
                .setForegroundColor(Color.parseColor("#333333"))
                .setFontSize(18, true)
                .setBold()
                .create()
    }
}
