/*
 * Fills one conversation-list row per EMConversation. The nickname and avatar come from
 * EaseUserUtils, looked up by conversation id. The time, digest and failed-send marker come from
 * the conversation's last message, and the badge shows the unread count. The avatar is then
 * restyled from EaseUI's global avatar options. readMsgItem and removeItem act on rows by position
 * from outside convert: the first only touches an on-screen view, while the second changes the
 * backing list.
 */
package com.cyritro.shopmanagerment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.EaseUI
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.hyphenate.easeui.utils.EaseSmileUtils
import com.hyphenate.easeui.utils.EaseUserUtils
import com.hyphenate.easeui.widget.EaseImageView
import com.hyphenate.util.DateUtils
import com.cyritro.shopmanagerment.R
import java.util.Date

class ChatListAdapter(layoutResId: Int, data: ArrayList<EMConversation>) :
    BaseQuickAdapter<EMConversation, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: EMConversation) {
        // The last message supplies the time label, the digest and the direction and status checks
        // below; a conversation without messages has none.
        val lastMessage: EMMessage? = item.lastMessage

        // 获取item布局控件
        val avatar = helper.getView<EaseImageView>(R.id.avatar)
        val msgState = helper.getView<ImageView>(R.id.msg_state)
        val message = helper.getView<TextView>(R.id.message)
        val unreadLabel = helper.getView<TextView>(R.id.unread_msg_number)

        // 获取用户信息
        val easeUser = EaseUserUtils.getUserInfo(item.conversationId())

        helper.setText(R.id.name, easeUser.nickname)
        // With no last message the time is blank; otherwise msgTime is read as epoch milliseconds
        // by the Date constructor.
        helper.setText(R.id.time, if (lastMessage == null) "" else DateUtils.getTimestampString(Date(lastMessage.msgTime)))
        EaseUserUtils.setUserAvatar(context, item.conversationId(), avatar)

        //设置头像样式
        val easeAvatarOptions = EaseUI.getInstance().getAvatarOptions()
        // Without global options the avatar keeps its layout styling. Each option is applied only
        // when non-zero, so a border width of 0 leaves the view's own width rather than setting it
        // to 0.
        if (easeAvatarOptions != null) {
            if (easeAvatarOptions.getAvatarShape() != 0) avatar.setShapeType(easeAvatarOptions.getAvatarShape())
            if (easeAvatarOptions.getAvatarBorderWidth() != 0) avatar.setBorderWidth(easeAvatarOptions.getAvatarBorderWidth())
            if (easeAvatarOptions.getAvatarBorderColor() != 0) avatar.setBorderColor(easeAvatarOptions.getAvatarBorderColor())
            if (easeAvatarOptions.getAvatarRadius() != 0) avatar.setRadius(easeAvatarOptions.getAvatarRadius())
        }

        //设置未读消息标签
        if (item.unreadMsgCount > 0) {
            unreadLabel.visibility = View.VISIBLE
            unreadLabel.text = item.unreadMsgCount.toString()
        } else {
            unreadLabel.visibility = View.GONE
        }

        //设置消息状态
        if (item.allMessages.isEmpty()) {
            message.visibility = View.GONE
        } else {
            message.visibility = View.VISIBLE

            //设置显示的最后一条消息内容
            message.setText(
                EaseSmileUtils.getSmiledText(
                    context,
                    EaseCommonUtils.getMessageDigest(lastMessage, context)
                ), TextView.BufferType.SPANNABLE
            );
        }
        // A null last message fails this check and hides the marker. The marker shows only for a
        // sent message whose status is FAIL, not for received, in-progress or successful ones.
        if (lastMessage?.direct() == EMMessage.Direct.SEND) {
            if (lastMessage.status() == EMMessage.Status.FAIL) {
                msgState.visibility = View.VISIBLE
            } else {
                msgState.visibility = View.GONE
            }
        } else {
            msgState.visibility = View.GONE
        }
    }

    /**
     * 清除指定未读消息数
     * @param position
     */
    fun readMsgItem(position: Int) {
        // Returns null for a row that is not laid out, so the badge is hidden only on screen. The
        // conversation's unread count is not changed here, so a later rebind draws the badge again
        // from unreadMsgCount.
        val unreadLabel = getViewByPosition(position, R.id.unread_msg_number)
        unreadLabel?.visibility = View.GONE
    }

    /**
     * 移出消息列
     * @param position
     */
    fun removeItem(position: Int) {
        // The position must index data or removeAt throws. Later rows shift down one, so removing
        // 2 of 5 moves the old row 3 to 2, and notifyDataSetChanged then rebinds every row.
        data.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }
}
