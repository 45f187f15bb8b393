/*
 * One-to-one chat screen. initUI reads the peer id and title from arguments, wires the send button
 * and registers a message listener. refresh rebuilds the whole transcript as text from the local
 * conversation and scrolls to the end. Both sending and incoming messages for this peer end in
 * refresh. The listener is removed in onDestroyView, matching its registration in initUI, so each
 * created view adds exactly one.
 */
package com.cyritro.shopmanagerment.hx

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseFragment
import com.cyritro.shopmanagerment.constant.BundleParam
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody

/**
 * 单聊界面：显示与 userId 的会话，可发送文字消息
 */
class HxEaseChatFragment : BaseFragment() {

    private var userId = ""
    private var userTitle = ""

    override fun setLayoutId(): Int = R.layout.fragment_hx_chat

    override fun cancelRequest() {
    }

    override fun initUI() {
        userId = arguments?.getString(BundleParam.EXTRA_USER_ID) ?: ""
        // The title falls back to the id when no name is passed; for example, id "u1" with no name
        // shows "u1".
        userTitle = arguments?.getString(BundleParam.EXTRA_USER_NAME) ?: userId
        view!!.findViewById<TextView>(R.id.tvChatTitle).text = userTitle
        view!!.findViewById<Button>(R.id.btnSend).setOnClickListener { sendMessage() }
        EMClient.getInstance().chatManager().addMessageListener(messageListener)
        refresh()
    }

    override fun onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener)
        super.onDestroyView()
    }

    private fun sendMessage() {
        val etMessage = view?.findViewById<EditText>(R.id.etMessage) ?: return
        val content = etMessage.text.toString().trim()
        // Blank text, or a screen opened without a peer id, sends nothing.
        if (content.isEmpty() || userId.isEmpty()) return
        val message = EMMessage.createTxtSendMessage(content, userId)
        EMClient.getInstance().chatManager().sendMessage(message)
        etMessage.setText("")
        refresh()
    }

    /**
     * Shows every message of the conversation, one a line, and marks them read.
     */
    private fun refresh() {
        val root = view ?: return
        // Null when no conversation exists yet, which yields an empty transcript.
        val conversation = EMClient.getInstance().chatManager().getConversation(userId)
        val lines = conversation?.allMessages?.map { message ->
            val name = if (message.direct() == EMMessage.Direct.SEND) "我" else userTitle
            "$name: ${messageText(message)}"
        } ?: emptyList()
        conversation?.markAllMessagesAsRead()
        root.findViewById<TextView>(R.id.tvMessages).text = lines.joinToString("\n")
        val scrollView = root.findViewById<ScrollView>(R.id.svMessages)
        // Posted so the scroll happens after the new text has been laid out.
        scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
    }

    private fun messageText(message: EMMessage): String {
        val body = message.body
        // Non-text bodies show their toString form.
        return if (body is EMTextMessageBody) body.message else body.toString()
    }

    // Arrives on the SDK's thread, so the refresh is posted to the UI thread.
    private val messageListener = object : EMMessageListener {
        override fun onMessageReceived(messages: MutableList<EMMessage>?) {
            // Batches with no message to or from this peer are ignored.
            if (messages?.any { it.from == userId || it.to == userId } == true) {
                activity?.runOnUiThread { refresh() }
            }
        }
    }
}
