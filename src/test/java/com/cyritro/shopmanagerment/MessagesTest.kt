/*
 * Robolectric tests of the messaging screens: the system-message and notice lists with paging,
 * their detail screen, the conversation list in the messages tab and the chat screen. Helpers sign
 * the provider in on both the backend and the chat client, push incoming text into the chat
 * manager, and read the list rows actually laid out. Assertions go through the shown views, the
 * adapters' data and the chat manager's conversations, so each step idles the main looper before
 * reading.
 */
package com.cyritro.shopmanagerment

import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.cyritro.shopmanagerment.adapter.ChatListAdapter
import com.cyritro.shopmanagerment.adapter.NoticeAdapter
import com.cyritro.shopmanagerment.ui.activity.ChatActivity
import com.cyritro.shopmanagerment.ui.activity.MainActivity
import com.cyritro.shopmanagerment.ui.activity.NoticeDetailsActivity
import com.cyritro.shopmanagerment.ui.activity.NoticeOrMsgListActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation.EMConversationType
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.cyritro.shopmanagerment.hx.UserCacheManager
import com.lxj.xpopup.interfaces.OnSelectListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MessagesTest : AppTestBase() {
    /**
     * Reads the chat manager of the shared chat client afresh on each use.
     */
    private val chat get() = EMClient.getInstance().chatManager()

    /**
     * Also logs in to the chat client as provider1, the chat name given to the seeded account.
     */
    private fun signedIn() {
        seedProvider()
        logIn()
        EMClient.getInstance().login("provider1", "pwd", null)
    }

    /**
     * Each incoming message is followed by a short sleep, so no two messages share a timestamp,
     * which the ordering checks rely on. It is then followed by idling, so the screen catches up.
     */
    private fun deliver(from: String, text: String) {
        chat.deliverIncomingText(from, text)
        Thread.sleep(3) // distinct message times
        idle()
    }

    private fun messagesTab(): MainActivity = start(MainActivity::class.java).also {
        it.view<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_msg
        idle()
    }

    private fun MainActivity.msg(): View = supportFragmentManager.findFragmentByTag("MsgFragment")!!.requireView()

    /**
     * Idles first so pending binds land, then keeps only the laid-out children that hold the given
     * view id, leaving out any row without it, such as a load-more footer.
     */
    private fun rows(rv: RecyclerView, id: Int = R.id.name): List<View> {
        idle()
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(id) != null }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Opens the list screen with formIndex in its extras; these tests use 1 for system messages
     * and 2 for business notices.
     */
    private fun list(formIndex: Int) = start(NoticeOrMsgListActivity::class.java,
        Intent(app, NoticeOrMsgListActivity::class.java).putExtra("formIndex", formIndex))

    private fun adapter(a: NoticeOrMsgListActivity) = a.view<RecyclerView>(R.id.recyclerView).adapter as NoticeAdapter

    @Test
    fun systemMessagesAndNoticesListAndDetails() {
        seedProvider()
        backend.addMessage(1, "系统维护", "今晚22点维护", publishTime = "2024-05-01 10:00:00")
        backend.addMessage(1, "钱包上线", "钱包支持提现", publishTime = "2024-05-02 09:30:00")
        logIn()
        val main = messagesTab()
        main.view<View>(R.id.tvMsgSys).performClick()
        val sys = startNext(main) as NoticeOrMsgListActivity
        val rv = sys.view<RecyclerView>(R.id.recyclerView)
        waitUntil("system messages") { adapter(sys).data.size == 2 }
        assertEquals("系统消息", sys.view<TextView>(R.id.tvLeft).text)
        // The newest publish time comes first, so the second message added is shown on top with
        // its date and content.
        val shown = rows(rv, R.id.tvName)
        assertEquals(listOf("钱包上线", "2024-05-02 09:30:00", "钱包支持提现"),
            listOf(shown[0].text(R.id.tvName), shown[0].text(R.id.tvDate), shown[0].text(R.id.tvContent)))
        assertEquals("系统维护", shown[1].text(R.id.tvName))

        // Tapping a row opens the detail screen with that message's title and content.
        shown[1].performClick()
        val details = startNext(sys) as NoticeDetailsActivity
        assertEquals("系统维护", details.view<TextView>(R.id.tvTitle).text)
        assertEquals("今晚22点维护", details.view<TextView>(R.id.tvContent).text.toString())

        main.view<View>(R.id.tvMsgNotice).performClick()
        val notices = startNext(main) as NoticeOrMsgListActivity
        assertEquals("业务公告", notices.view<TextView>(R.id.tvLeft).text)
        // With no type-2 messages, the notice list shows its empty text and holds no data.
        waitUntil("empty view") { texts(notices.view(R.id.recyclerView)).contains("暂无业务公告哦~") }
        assertTrue(adapter(notices).data.isEmpty())
    }

    @Test
    fun messagesTabListsConversationsWithBadgesAndPushHint() {
        signedIn()
        deliver("cust_d", "您好")
        deliver("cust_e", "在吗")
        deliver("cust_e", "急")
        // Notifications are turned off, so the tab must show its hint to open push.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = messagesTab()
        val rv = main.msg().findViewById<RecyclerView>(R.id.recycler)
        assertEquals(View.VISIBLE, main.view<View>(R.id.llOpenPush).visibility)
        var shown = rows(rv)
        // There is one row per sender, showing the last message, and the badge counts that
        // sender's unread messages, two for cust_e.
        assertEquals(listOf("cust_d", "cust_e"), shown.map { it.text(R.id.name) })
        assertEquals(listOf("您好", "急"), shown.map { it.text(R.id.message) })
        assertEquals(listOf("1", "2"), shown.map { it.text(R.id.unread_msg_number) })
        assertTrue(shown[0].text(R.id.time).matches(Regex("\\d\\d:\\d\\d")))

        // A conversation whose last message is newer appears after the older ones.
        deliver("cust_f", "想预约保洁")
        assertEquals(listOf("cust_d", "cust_e", "cust_f"), rows(rv).map { it.text(R.id.name) })

        // Deleting a row also removes its conversation from the chat manager.
        rows(rv)[0].findViewById<View>(R.id.tvDelete).performClick()
        shown = rows(rv)
        assertEquals(listOf("cust_e", "cust_f"), shown.map { it.text(R.id.name) })
        assertNull(chat.getConversation("cust_d"))

        // Opening a conversation starts ChatActivity and marks it read, which hides the badge on
        // its row.
        shown[0].findViewById<View>(R.id.container_item).performClick()
        assertEquals(ChatActivity::class.java.name, nextStarted(main))
        assertEquals(0, chat.getConversation("cust_e").unreadMsgCount)
        assertEquals(View.GONE, rows(rv)[0].findViewById<View>(R.id.unread_msg_number).visibility)

        // The push hint's button opens the app-details settings screen for this package.
        main.view<View>(R.id.tvOpenNow).performClick()
        val settings = shadowOf(main).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    /**
     * Transcript lines read as sender: text, with 我 for sent messages. A sent message ends as SEND
     * and SUCCESS, and a reply arriving while the screen is open leaves nothing unread.
     */
    @Test
    fun chatScreenSendsAndReceives() {
        signedIn()
        deliver("cust_c", "师傅几点到？")
        val main = messagesTab()
        rows(main.msg().findViewById(R.id.recycler))[0].findViewById<View>(R.id.container_item).performClick()
        val screen = startNext(main) as ChatActivity
        val messages = screen.view<TextView>(R.id.tvMessages)
        assertEquals("cust_c", screen.view<TextView>(R.id.tvChatTitle).text)
        assertEquals("cust_c: 师傅几点到？", messages.text)

        screen.view<TextView>(R.id.etMessage).text = "下午两点"
        screen.view<View>(R.id.btnSend).performClick()
        assertEquals("cust_c: 师傅几点到？\n我: 下午两点", messages.text)
        val sent = chat.getConversation("cust_c").lastMessage
        assertEquals(EMMessage.Direct.SEND to EMMessage.Status.SUCCESS, sent.direct() to sent.status())
        assertEquals("下午两点", (sent.body as EMTextMessageBody).message)

        deliver("cust_c", "好的")
        assertEquals("cust_c: 师傅几点到？\n我: 下午两点\ncust_c: 好的", messages.text)
        assertEquals(0, chat.getConversation("cust_c").unreadMsgCount)
    }

    /**
     * Ten notices fill exactly one page, so that list reaches End at once; eleven system messages
     * need a second page.
     */
    @Test
    fun noticeListPagingEndsWhenTotalIsLoaded() {
        seedProvider()
        repeat(10) { backend.addMessage(2, "公告$it", "内容$it") }
        repeat(11) { backend.addMessage(1, "消息$it", "内容$it") }
        logIn()
        val notices = list(2)
        waitUntil("ten notices") { adapter(notices).data.size == 10 }
        assertEquals(LoadMoreStatus.End, adapter(notices).loadMoreModule.loadMoreStatus)

        val sys = list(1)
        val a = adapter(sys)
        val rv = sys.view<RecyclerView>(R.id.recyclerView)
        waitUntil("first page") { a.data.size == 10 }
        assertEquals(LoadMoreStatus.Complete, a.loadMoreModule.loadMoreStatus)
        // Setting failNext to 1 makes the backend fail the next request, so loading the second
        // page ends in Fail. The retry then fetches the eleventh message, with no id repeated.
        backend.failNext = 1
        rv.scrollToEnd()
        waitUntil("second page failed") { rv.more == LoadMoreStatus.Fail }
        rv.retry()
        waitUntil("second page") { a.data.size == 11 }
        assertEquals(LoadMoreStatus.End, a.loadMoreModule.loadMoreStatus)
        assertEquals(11, a.data.map { it.id }.toSet().size)

        synchronized(backend) { // the answer is held back while a row of the refreshing list is tapped
            rv.pull()
            rv.getChildAt(0).performClick()
        }
        // After the held answer is released, the refresh replaces the list with a first page of
        // ten rather than appending to it.
        waitUntil("refreshed") { a.data.size == 10 }
    }

    /**
     * Group chats and conversations without messages are left out, and rows sort by last message
     * time in ascending order. So cust_a, whose last message came after cust_b's, is listed second
     * and shows 晚上好.
     */
    @Test
    fun conversationListSkipsGroupAndEmptyChatsAndSortsByLastMessageTime() {
        signedIn()
        chat.getConversation("cust_empty", EMConversationType.Chat, true)
        chat.getConversation("group_1", EMConversationType.GroupChat, true)
        deliver("group_1", "大家好")
        deliver("cust_a", "早上好")
        deliver("cust_b", "中午好")
        deliver("cust_a", "晚上好")
        val main = messagesTab()
        val shown = rows(main.msg().findViewById(R.id.recycler))
        assertEquals(listOf("cust_b", "cust_a"), shown.map { it.text(R.id.name) })
        assertEquals(listOf("中午好", "晚上好"), shown.map { it.text(R.id.message) })

        val rv = main.msg().findViewById<RecyclerView>(R.id.recycler)
        // Binding the empty conversation through a fresh adapter shows a blank time and a hidden
        // message line; sized() gives the list a size so a row is laid out.
        rv.adapter = ChatListAdapter(R.layout.item_chat_ease, arrayListOf(chat.getConversation("cust_empty")))
        val empty = rows(rv.sized()).single()
        assertEquals("" to View.GONE, empty.text(R.id.time) to empty.findViewById<View>(R.id.message).visibility)
    }

    @Test
    fun toChatActivityOpensOnlyWhileConnected() {
        signedIn()
        backend.addCustomer("kehu_zhao", "赵女士")
        val main = start(MainActivity::class.java)
        val codes = mutableListOf<Int>()
        val listener = OnSelectListener { code, _ -> codes += code }
        // Before the customer is cached, the title falls back to the passed user id. Once the
        // backend's customer reaches UserCacheManager, the nickname 赵女士 is used.
        ChatActivity.toChatActivity(main, "kehu_zhao", "kehu_zhao", listener)
        var intent = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)
        assertEquals("kehu_zhao" to "kehu_zhao", intent.getStringExtra("userId") to intent.getStringExtra("userTitle"))

        waitUntil("customer cached") { UserCacheManager.get("kehu_zhao") != null }
        ChatActivity.toChatActivity(main, "kehu_zhao", "kehu_zhao", listener)
        intent = shadowOf(main).nextStartedActivity
        assertEquals("赵女士", intent.getStringExtra("userTitle"))

        // After logging out of chat, nothing is started, a toast reports the disconnect, and the
        // listener receives 1 instead of the 0 it received for each chat that opened.
        EMClient.getInstance().logout(false)
        ChatActivity.toChatActivity(main, "kehu_zhao", "kehu_zhao", listener)
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals("聊天服务器已断开", toast())
        assertEquals(listOf(0, 0, 1), codes)
    }
}
