/*
 * Fills one notice row per MessageBean with its title, content and update time, showing all three
 * as given with no formatting; LoadMoreModule lets the list append further pages.
 */
package com.cyritro.shopmanagerment.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.bean.MessageBean

class NoticeAdapter(layoutResId: Int, data: MutableList<MessageBean>) :
    BaseQuickAdapter<MessageBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MessageBean) {
        helper.setText(R.id.tvName, item.title)
            .setText(R.id.tvContent, item.content)
            .setText(R.id.tvDate, item.updateTime)
    }
}
