/*
 * Shows the user's one-to-one chat conversations from the EMClient chat SDK in a pull-to-refresh
 * list, above entry points to the system-message and notice lists and a banner asking to enable
 * notifications. initUI wires the click handlers, registers the SDK connection listener and the
 * DemoHelper message callback, builds the adapter and then loads the first list. Every load goes
 * through smartRefresh, which calls getChatData, and both use the isRefresh flag. getChatData also
 * refills the shared data list. The two listeners registered in initHX are removed again in
 * onDestroy.
 */
package com.cyritro.shopmanagerment.ui.fragment

import android.content.Intent
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.hyphenate.EMConnectionListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.utils.EaseUserUtils
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.adapter.ChatListAdapter
import com.cyritro.shopmanagerment.base.BaseFragment
import com.cyritro.shopmanagerment.hx.DemoHelper
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ui.activity.ChatActivity
import com.cyritro.shopmanagerment.ui.activity.NoticeOrMsgListActivity
import com.cyritro.shopmanagerment.utils.PermissionsSettingUtils
import com.cyritro.shopmanagerment.utils.Utils
import com.lxj.xpopup.interfaces.OnSelectListener
import kotlinx.android.synthetic.main.fragment_message.*
import loge

class MsgFragment : BaseFragment() {
    /**
     * Set by smartRefresh just before loading and cleared inside getChatData in the same call, so
     * it is true only while a load runs and blocks re-entrant loads.
     */
    private var isRefresh: Boolean = false
    private lateinit var emptyView: View
    private lateinit var mAdapter: ChatListAdapter
    /**
     * Given to ChatListAdapter as its first list; getChatData clears and refills it on every load.
     */
    private val data: ArrayList<EMConversation> = ArrayList()
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        smartRefresh()
    }
    override fun setLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun cancelRequest() {

    }

    /**
     * The banner llOpenPush is visible only while notifications are disabled, and onResume repeats
     * this check so it updates after returning from the settings screen.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (Utils.isNotificationEnabled(context)) {
            llOpenPush.visibility = View.GONE
        } else {
            llOpenPush.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        if (Utils.isNotificationEnabled(context)) {
            llOpenPush.visibility = View.GONE
        } else {
            llOpenPush.visibility = View.VISIBLE
        }
    }

    /**
     * initRecycler runs last because its closing smartRefresh needs the swipe layout, adapter and
     * empty view ready.
     */
    override fun initUI() {
        ImmersionBar.with(this).statusBarView(mView).init()
        initBind()
        initHX()
        initRecycler()

    }

    private fun initRecycler() {
        initEmptyView()
        refresh.setOnRefreshListener(onRefreshListener)
        recycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mAdapter = ChatListAdapter(R.layout.item_chat_ease,
            data)
        mAdapter.setOnItemChildClickListener(onItemChildClickListener)
        // Only clicks on tvDelete and container_item reach onItemChildClickListener.
        mAdapter.addChildClickViewIds(R.id.tvDelete)
        mAdapter.addChildClickViewIds(R.id.container_item)
        mAdapter.setEmptyView(emptyView)
        recycler.adapter = mAdapter
        smartRefresh()
    }


    private fun initEmptyView() {
        emptyView = View.inflate(context, R.layout.empty_view, null)
        val emptyImg: ImageView = emptyView.findViewById(R.id.ivEmpty)
        val emptyText: TextView = emptyView.findViewById(R.id.tvEmpty)
        emptyImg.setImageResource(R.mipmap.bg_empty_order)
        emptyText.text = "快去找人聊聊吧~"
    }

    private val onItemChildClickListener = OnItemChildClickListener { adapter, view, position ->
        val item = adapter.getItem(position) as EMConversation
        when (view.id) {
            R.id.container_item -> {
                loge("消息列表点击事件")
                // The conversation id serves both as the chat target and as the key for the
                // nickname lookup.
                ChatActivity.toChatActivity(
                    requireContext(),
                    item.conversationId(),
                    EaseUserUtils.getUserInfo(item.conversationId()).nickname,
                    OnSelectListener { code, _ ->
                        if (code == 0) {
                            // Looks up the item's current position instead of reusing the clicked
                            // position, so a reload that rebuilds the list while the chat is open
                            // still marks the right row.
                            mAdapter.readMsgItem(mAdapter.getItemPosition(item))
                            EMClient.getInstance().chatManager()
                                .getConversation(item.conversationId()).markAllMessagesAsRead()
                        }
                    }
                )
            }
            R.id.tvDelete -> {
                // Deletes the conversation in the SDK, then drops the row at the clicked position.
                doDelete(item, position)
            }
        }
    }

    /**
     * 聊天服务器连接监听
     */
    private val connectionListener = object : EMConnectionListener {
        override fun onConnected() {
            loge("聊天服务器连接成功")
        }

        override fun onDisconnected(errorCode: Int) {

        }

    }

    private fun initHX() {
        EMClient.getInstance().addConnectionListener(connectionListener)
        DemoHelper.getInstance().setOnMessageRefreshListener(messageRefreshListener)
    }

    private fun initBind() {
        // Opens the app's permission settings, where notifications can be enabled.
        tvOpenNow.clicksThrottleFirst().subscribe {
            PermissionsSettingUtils.toSetting(activity!!)
        }
        ivClosePushHint.clicksThrottleFirst().subscribe {
            llOpenPush.visibility = View.GONE
        }
        // Both message entries open NoticeOrMsgListActivity: formIndex 1 for tvMsgSys and 2 for
        // tvMsgNotice.
        tvMsgSys.clicksThrottleFirst().subscribe {
            val intent = Intent(activity, NoticeOrMsgListActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "formIndex" to 1
                )
            )
            startActivity(intent)
        }
        tvMsgNotice.clicksThrottleFirst().subscribe {
            val intent = Intent(activity, NoticeOrMsgListActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "formIndex" to 2
                )
            )
            startActivity(intent)
        }

    }

    /**
     * Scrolls the outer scrollView back to the top.
     */
    fun smoothScrollToPosition() {
        scrollView.smoothScrollTo(0, 0)
    }


    /**
     * 获取所有有消息的非群聊会话
     */
    private fun getChatData(): ArrayList<EMConversation> {
        val conversations =
            EMClient.getInstance().chatManager().allConversations
        val sortList: MutableList<Pair<Long, EMConversation>> =
            ArrayList()
        // Holds the SDK's conversation map locked while iterating its values.
        synchronized(conversations) {
            for (conversation in conversations.values) {
                // Skips conversations with no messages, so lastMessage is read only when at least
                // one message exists.
                if (conversation.allMessages.size != 0) {
                    sortList.add(Pair(conversation.lastMessage.msgTime, conversation))
                }
            }
        }
        // Sorts in ascending order, oldest first: last-message times 300, 100 and 200 give the
        // order 100, 200, 300.
        val sortedList = sortList.sortedBy { it.first }
        val sortedConversations = ArrayList<EMConversation>()
        // Group conversations are excluded; the rest follow sortedList, by time of their last message.
        for (i in sortedList.indices) {
            if (!sortedList[i].second.isGroup) {
                sortedConversations.add(sortedList[i].second)
            }
        }
        // Ends the spinner started by smartRefresh and reopens the guard for the next load.
        if (isRefresh) {
            isRefresh = false
            refresh.isRefreshing = false
        }
        // `data` gets the same contents, and the returned list is what smartRefresh passes to
        // setNewInstance.
        data.clear()
        data.addAll(sortedConversations)
        return sortedConversations
    }

    private fun doDelete(item: EMConversation, position: Int) {
        // Removes the conversation from the SDK before the adapter drops the row.
        EMClient.getInstance().chatManager().deleteConversation(item.conversationId(), false)
        mAdapter.removeItem(position)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes both registrations from initHX; passing null clears the DemoHelper callback so it
        // no longer refers to this fragment.
        EMClient.getInstance().removeConnectionListener(connectionListener)
        DemoHelper.getInstance().setOnMessageRefreshListener(null)
    }

    private val messageRefreshListener: DemoHelper.OnMessageRefreshListener =
        object : DemoHelper.OnMessageRefreshListener {
            override fun onMessageRefreshListener() {
                loge("messageRefreshListener")
                // Drops the update if the fragment has no live activity, because smartRefresh
                // touches views.
                if (activity == null || activity!!.isFinishing || isDetached) {
                    return
                }
                // Posts the reload to the UI thread, since smartRefresh updates the swipe layout
                // and the adapter.
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        smartRefresh()
                    }
                })
            }
        }

    /**
     * 下拉刷新
     */
    private fun smartRefresh() {
        loge("smartRefresh")
        // A request that arrives while a load is running is ignored instead of queued.
        if (!isRefresh) {
            refresh.isRefreshing = true
            isRefresh = true
            // Replaces the adapter's list with the freshly sorted one, then redraws every row.
            mAdapter.setNewInstance(getChatData())
            mAdapter.notifyDataSetChanged()
        }
    }
}
