/*
 * Drives the main, order detail, history and evaluation screens under Robolectric against the
 * `backend` object, covering paging, pull-to-refresh, taking, starting, finishing and cancelling
 * orders, plus the limit-time and masking helpers. Each screen test seeds orders, logs in, starts
 * `MainActivity` and then polls with `waitUntil`, because lists and counts fill in asynchronously.
 * The private extensions locate a tab's RecyclerView through the parent and child fragment tags,
 * switch tabs, read row names and visibility, and drag slider views, so every assertion goes
 * through the same lookups.
 */
package com.cyritro.shopmanagerment

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Evaluation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.cyritro.shopmanagerment.adapter.OrderAdapter
import com.cyritro.shopmanagerment.bean.OrderBean
import com.cyritro.shopmanagerment.constant.AllOrderTypeNumInfo
import com.cyritro.shopmanagerment.ui.activity.MainActivity
import com.cyritro.shopmanagerment.ui.activity.ViewEvaluateActivity
import com.cyritro.shopmanagerment.ui.view.CustomSlideView
import com.cyritro.shopmanagerment.ui.view.StarView
import com.cyritro.shopmanagerment.utils.StringReplaceUtil
import com.cyritro.shopmanagerment.utils.Utils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrdersTest : AppTestBase() {
    /**
     * Fragment tags of the home screen and the order screen, passed to `list` and `tab` as the
     * parent.
     */
    private val home = "HomeFragment"
    private val orders = "OrderFragment"
    /**
     * A provider number other than `PHONE`, used to mark an order as taken by someone else.
     */
    private val other = "13900000001"

    /**
     * Finds the parent fragment by tag, then the tab's child fragment by its tag in the child
     * manager, and returns that fragment's `R.id.recycler`. The `!!` calls make a missing fragment
     * fail the test at once.
     */
    private fun MainActivity.list(parent: String, tag: String): RecyclerView = supportFragmentManager.findFragmentByTag(parent)!!
        .childFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(R.id.recycler)

    /**
     * Selects tab `i` of the parent's TabLayout. Indexes 1 and 2 pair with the child tags "待服务"
     * and "服务中" used below.
     */
    private fun MainActivity.tab(parent: String, i: Int) = supportFragmentManager.findFragmentByTag(parent)!!.requireView()
        .findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.select()

    /**
     * Switches the bottom navigation to the order screen and returns the activity, so it chains
     * after `started()`.
     */
    private fun MainActivity.ordersTab() = apply { findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_order }

    /**
     * Keeps only attached children that contain the given view, so the empty-view child (which has
     * no `tvName`) is not counted as a row.
     */
    private fun RecyclerView.rows(id: Int = R.id.tvName) = sized().let { (0 until childCount).map(::getChildAt).filter { it.findViewById<View>(id) != null } }
    private fun RecyclerView.names() = rows().map { it.findViewById<TextView>(R.id.tvName).text.toString() }
    /**
     * Joins the texts with "|", so a single comparison such as "1|1" checks several views at once.
     */
    private fun Activity.text(vararg ids: Int) = ids.joinToString("|") { findViewById<TextView>(it).text }
    /**
     * True only for VISIBLE, so both GONE and INVISIBLE give false.
     */
    private fun View.shown(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }

    /**
     * Presses at x=5, moves halfway to the target and then to it, and releases there. For a 400 px
     * slider with fraction 0.5, the moves go to 100 and 200.
     */
    private fun View.slide(id: Int, fraction: Float) {
        val s = findViewById<View>(id)
        val x = s.width * fraction
        drag(s, MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to x / 2, MotionEvent.ACTION_MOVE to x, MotionEvent.ACTION_UP to x)
        idle()
    }

    /**
     * Logs in before launching, so MainActivity starts with a stored login.
     */
    private fun started(): MainActivity {
        logIn()
        return start(MainActivity::class.java)
    }

    @Test
    fun listsShowFirstPagePullToRefreshLoadMoreAndEmptyView() {
        seedProvider()
        // Twelve new orders give one full page of 10 and a second page of 2.
        val news = (0 until 12).map { backend.addOrder(status = 1, serviceName = "保洁$it") }
        val main = started()
        val fresh = main.list(home, "新订单")
        waitUntil("first page") { fresh.held == 10 }
        assertEquals(listOf("保洁0", "保洁1"), fresh.names().take(2))
        // The next backend answer fails, so load-more shows Fail. The retry then fetches the last
        // 2 rows (10 + 2 = 12), and the status becomes End.
        backend.failNext = 1
        fresh.scrollToEnd()
        waitUntil("second page failed") { fresh.more == LoadMoreStatus.Fail }
        fresh.retry()
        waitUntil("second page") { fresh.held == 12 && fresh.more == LoadMoreStatus.End }

        // Once order 0 belongs to another provider, a refresh restarts at page 1 with 11 orders
        // left. That gives 10 rows starting at "保洁1", and Complete because more remain.
        news[0].apply { status = 2; provider = other }
        fresh.pull()
        waitUntil("refresh") { fresh.held == 10 && fresh.names().first() == "保洁1" && fresh.more == LoadMoreStatus.Complete }

        // Tab 2 has no orders, so only the empty-view text is shown.
        main.tab(home, 2)
        idle()
        assertEquals(listOf("暂无数据"), texts(main.list(home, "服务中").sized()))
    }

    @Test
    fun takingAnOrderDropsTheRowAndRefreshesCountsAlsoWhenAlreadyTaken() {
        seedProvider()
        val a = backend.addOrder(status = 1, serviceName = "家电清洗")
        val b = backend.addOrder(status = 1, serviceName = "日常保洁")
        val main = started()
        val fresh = main.list(home, "新订单")
        waitUntil("rows") { fresh.names() == listOf("家电清洗", "日常保洁") }
        // Taking the first order removes its row and moves one order from the new count to the
        // waiting count.
        fresh.rows()[0].findViewById<View>(R.id.tvSnatch).performClick()
        waitUntil("taken") { fresh.names() == listOf("日常保洁") && main.text(R.id.tvNewOrderNum, R.id.tvWaitForServiceNum) == "1|1" }
        assertEquals(2 to PHONE, a.status to a.provider)

        // Order b is taken elsewhere before the click. The refusal shows a toast, still drops the
        // row, sets the new count to 0, and leaves b's provider unchanged.
        b.status = 2; b.provider = other
        fresh.rows()[0].findViewById<View>(R.id.tvSnatch).performClick()
        waitUntil("already taken") { toast() == "手慢了，订单已被抢" && fresh.names().isEmpty() && main.text(R.id.tvNewOrderNum) == "0" }
        assertEquals(other, b.provider)
        assertEquals(listOf("暂无数据"), texts(fresh))
    }

    @Test
    fun slidingTheSliderStartsAndFinishesService() {
        seedProvider()
        val a = backend.addOrder(status = 2, provider = PHONE, serviceName = "家电清洗")
        val b = backend.addOrder(status = 2, provider = PHONE, serviceName = "日常保洁")
        val c = backend.addOrder(status = 3, provider = PHONE, serviceName = "开荒保洁")
        val main = started()
        main.tab(home, 1)
        val toServe = main.list(home, "待服务")
        waitUntil("to serve") { toServe.names() == listOf("家电清洗", "日常保洁") }
        // A half slide on the second row must not start it; only the full slide on the first row
        // starts order a, so b stays at status 2.
        toServe.rows()[1].slide(R.id.slideStart, 0.5f)
        toServe.rows()[0].slide(R.id.slideStart, 1f)
        waitUntil("started") { toServe.names() == listOf("日常保洁") && main.text(R.id.tvWaitForServiceNum) == "1" }
        assertEquals(3 to 2, a.status to b.status)

        main.tab(home, 2)
        val serving = main.list(home, "服务中")
        waitUntil("in service") { serving.names() == listOf("家电清洗", "开荒保洁") }
        // The rows in service are a then c; finishing the second one (c) raises the grand total to
        // 1.
        serving.rows()[1].slide(R.id.slideEnd, 1f)
        waitUntil("finished") { serving.names() == listOf("家电清洗") && main.text(R.id.tvGrandTotalNum) == "1" }
        assertEquals(listOf(3, 4), listOf(a.status, c.status))

        var unlocked = 0
        // Replaces the adapter with one blank bean and a listener that records which slide view
        // unlocked, showing that `onComplete` receives the `slideEnd` view.
        serving.adapter = OrderAdapter(3, R.layout.item_order, mutableListOf(OrderBean()), object : OrderAdapter.OnUnLockedListener {
            override fun onComplete(position: Int, data: OrderBean, view: CustomSlideView) { unlocked = view.id }
        })
        serving.rows()[0].slide(R.id.slideEnd, 1f)
        assertEquals(R.id.slideEnd, unlocked)
    }

    @Test
    fun detailsMoveTheOrderOnMaskWhileNewAndCancelWithAReason() {
        seedProvider()
        val a = backend.addOrder(status = 1, serviceName = "家电清洗", serviceParameterName = "空调清洗", userName = "李四",
            userPhone = "13912345678", hkeeperPhone = "13700001111", remarks = "带鞋套")
        val b = backend.addOrder(status = 2, provider = PHONE, serviceName = "日常保洁", userName = "王五", userPhone = "13698765432")
        val main = started()
        val fresh = main.list(home, "新订单")
        waitUntil("rows") { fresh.names() == listOf("家电清洗") }
        fresh.rows()[0].performClick()
        val d = startNext(main)
        // While an order is new, the detail masks the name and both phones; once taken, the real
        // name and phone show.
        waitUntil("details") { d.text(R.id.tvStatus) == "客户已付款，等待接单中" }
        assertEquals("空调清洗|李*|139****5678|137****1111|带鞋套|抢单",
            d.text(R.id.tvServiceType, R.id.etUserName, R.id.tvPhone, R.id.tvHousekeeperTelephone, R.id.tvRemarks, R.id.btnOperation))
        val op = d.findViewById<View>(R.id.btnOperation)
        op.performClick()
        waitUntil("taken") { d.text(R.id.btnOperation) == "开始服务" }
        assertEquals("接单成功 |李四|13912345678", d.text(R.id.tvStatus, R.id.etUserName, R.id.tvPhone))
        assertEquals(2 to PHONE, a.status to a.provider)
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.btnCancelOrder).visibility)
        Thread.sleep(1000)
        op.performClick()
        waitUntil("started") { d.text(R.id.btnOperation) == "完成服务" && a.status == 3 }
        Thread.sleep(1000)
        op.performClick()
        waitUntil("finished") { d.text(R.id.tvStatus) == "服务已完成" && a.status == 4 }
        assertEquals(View.GONE, op.visibility)

        main.tab(home, 1)
        val toServe = main.list(home, "待服务")
        waitUntil("to serve") { toServe.names() == listOf("日常保洁") }
        toServe.rows()[0].performClick()
        val d2 = startNext(main)
        waitUntil("details b") { d2.text(R.id.btnOperation) == "开始服务" }
        d2.findViewById<View>(R.id.btnCancelOrder).performClick()
        // Confirming with an empty reason only shows a toast, and b stays at status 2.
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<View>(R.id.tvEnter).performClick()
        Thread.sleep(1000)
        idle()
        assertEquals("请输入取消订单原因" to 2, toast() to b.status)
        popup.findViewById<EditText>(R.id.etReason).setText("客户改期")
        popup.findViewById<View>(R.id.tvEnter).performClick()
        waitUntil("cancelled") { d2.text(R.id.tvStatus) == "客户已付款，等待接单中" }
        // Cancelling returns the order to status 1 with no provider and stores the reason. The
        // detail then shows the new-order state again, with the name masked.
        assertEquals(Triple(1, null, "客户改期"), Triple(b.status, b.provider, b.cancelReason))
        assertEquals("王*", d2.text(R.id.etUserName))
        // One new order (b) and one completed order (a) remain.
        waitUntil("counts") { AllOrderTypeNumInfo().getNewOrderNum() == 1 && AllOrderTypeNumInfo().getCompletedOrderNum() == 1 }
    }

    @Test
    fun historyPagesOpensDetailsAndTheEvaluation() {
        seedProvider()
        // One evaluated order with two comma-separated image URLs and a cover, one plain order,
        // and nine more: 11 in total, so there are two history pages.
        backend.addOrder(status = 4, provider = PHONE, serviceName = "家电清洗", contractPrice = 88.0,
            evaluation = Evaluation(5, 4, 3, comments = "很满意", img = "http://img/a.jpg,http://img/b.jpg", coverUrl = "http://img/c.jpg"))
        val plain = backend.addOrder(status = 4, provider = PHONE, serviceName = "日常保洁")
        repeat(9) { backend.addOrder(status = 4, provider = PHONE, serviceName = "保洁$it") }
        val main = started().ordersTab()
        main.findViewById<View>(R.id.tvOrderHistory).performClick()
        val hist = startNext(main)
        val list = hist.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("first page") { list.held == 10 }
        // The first two rows are the evaluated order, then the plain one, in the order they were
        // added.
        val (evaluated, notYet) = list.rows()
        assertEquals(listOf(true, true, false), evaluated.shown(R.id.rating, R.id.tvViewEvaluate, R.id.tvState))
        assertEquals(listOf(false, false, true), notYet.shown(R.id.rating, R.id.tvViewEvaluate, R.id.tvState))
        notYet.performClick()
        // Clicking the plain row starts an activity whose "id" extra is that order's id; the 0
        // default would show the extra was missing.
        assertEquals(plain.id, shadowOf(hist).nextStartedActivity.getIntExtra("id", 0))
        evaluated.findViewById<View>(R.id.tvViewEvaluate).performClick()
        val eva = startNext(hist)
        backend.failNext = 1
        // A pull that lands while a page is loading does not start a refresh.
        synchronized(backend) {
            list.scrollToEnd()
            list.pull()
            assertFalse((list.parent as SwipeRefreshLayout).isRefreshing)
        }
        waitUntil("second page failed") { list.more == LoadMoreStatus.Fail }
        list.retry()
        waitUntil("second page") { list.held == 11 && list.more == LoadMoreStatus.End }

        waitUntil("evaluation") { eva.text(R.id.tvName) == "家电清洗" }
        // Shows the price after "￥", followed by the comment and one hint word each for the scores
        // 5, 4 and 3.
        assertEquals("￥88.0|很满意|无可挑剔|非常好|一般", eva.text(R.id.tvPrice, R.id.tvContent, R.id.tvQualityHint, R.id.tvAttitudeHint, R.id.tvEfficiencyHint))
        assertEquals(listOf(5, 4, 3), listOf(R.id.rbQuality, R.id.rbAttitude, R.id.rbEfficiency).map { eva.findViewById<StarView>(it).getStarNum() })
        // This evaluation, with two img URLs and a coverUrl, shows three image rows.
        assertEquals(3, eva.findViewById<RecyclerView>(R.id.recyclerView).rows(R.id.imgView).size)
    }

    @Test
    fun pagingEndsAtTheServerTotalAndIgnoresRefreshWhileAPageLoads() {
        seedProvider()
        // Twenty new orders make exactly two full pages.
        val news = (0 until 20).map { backend.addOrder(status = 1, serviceName = "保洁$it") }
        val list = started().list(home, "新订单")
        waitUntil("first page") { list.held == 10 }
        synchronized(backend) { // holds the server's answers back while both gestures land and the orders change
            list.scrollToEnd()
            // Scrolling to the end reports Loading at once, before the held answer arrives.
            assertEquals(LoadMoreStatus.Loading, list.more)
            list.pull()
            news.take(10).forEach { it.status = 2; it.provider = other }
        }
        // By the time page 2 is answered, the server total has dropped to 10, so paging ends. The
        // pull made during loading was ignored, so the first 10 rows stay.
        waitUntil("page 2 (now past the end)") { list.more == LoadMoreStatus.End }
        assertEquals(10 to "保洁0", list.held to list.names().first())
        list.pull()
        // The 10 remaining orders fill exactly one page, and End follows at once.
        waitUntil("exactly one page") { list.names().first() == "保洁10" && list.held == 10 && list.more == LoadMoreStatus.End }
        news.forEach { it.status = 2 }
        list.pull()
        waitUntil("emptied") { list.held == 0 && texts(list.sized()) == listOf("暂无数据") }
    }

    @Test
    fun rowsShowTheControlOfTheirStatus() {
        seedProvider()
        // Statuses 1, 2 and 3, with a provider only on the taken ones, plus one finished order
        // with a 4.7 rating.
        listOf(1, 2, 3).forEach { backend.addOrder(status = it, provider = PHONE.takeIf { _ -> it > 1 }, serviceName = "单$it") }
        backend.addOrder(status = 4, provider = PHONE, serviceName = "旧单", evaluation = Evaluation(serviceRating = 4.7))
        val main = started().ordersTab()
        listOf("新订单", "待服务", "服务中").forEachIndexed { i, tag ->
            main.tab(orders, i)
            val list = main.list(orders, tag)
            waitUntil(tag) { list.names() == listOf("单${i + 1}") }
            // Each tab's row shows only its own control: snatch for new, `slideStart` for waiting,
            // `slideEnd` for in service.
            assertEquals(List(3) { it == i }, list.rows()[0].shown(R.id.tvSnatch, R.id.slideStart, R.id.slideEnd))
        }
        main.findViewById<View>(R.id.tvOrderHistory).performClick()
        val list = startNext(main).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("history") { list.names() == listOf("旧单") }
        // A `serviceRating` of 4.7 shows 4 stars.
        assertEquals(4, list.rows()[0].findViewById<StarView>(R.id.rating).getStarNum())
    }

    @Test
    fun ratingWordsFollowTheScoresAndAMissingCommentIsDefaultPraise() {
        seedProvider()
        // `low` leaves `comments` at its default and `high` sets it to null; both show the default
        // praise text.
        val low = Evaluation(1, 2, 3)
        val high = Evaluation(4, 5, 5, comments = null)
        backend.addOrder(status = 4, provider = PHONE, serviceName = "家电清洗", evaluation = low)
        backend.addOrder(status = 4, provider = PHONE, serviceName = "日常保洁", evaluation = high)
        logIn()
        val words = listOf(low, high).map { e ->
            val eva = start(ViewEvaluateActivity::class.java, Intent(app, ViewEvaluateActivity::class.java).putExtra("id", e.id))
            waitUntil("evaluation") { eva.text(R.id.tvName).isNotEmpty() }
            // Neither evaluation has images, so no image rows appear.
            assertEquals(0, eva.findViewById<RecyclerView>(R.id.recyclerView).rows(R.id.imgView).size)
            eva.text(R.id.tvContent, R.id.tvQualityHint, R.id.tvAttitudeHint, R.id.tvEfficiencyHint)
        }
        // Scores 1, 2, 3 and 4, 5, 5 map to the hint words listed, in the order quality, attitude,
        // efficiency.
        assertEquals(listOf("该用户默认好评|体验极差|不太好|一般", "该用户默认好评|非常好|无可挑剔|无可挑剔"), words)
    }

    @Test
    fun limitTimeCountsDownFromTheAppointment() {
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // Adds 30 seconds so the minutes still read whole after the seconds that pass before the
        // call. For example, 3065 minutes is 2 days 3 hours 5 minutes, and the text shows only
        // days and hours.
        fun inMinutes(m: Long) = Utils.date2OrderLimitTime(fmt.format(Date(System.currentTimeMillis() + m * 60_000 + 30_000)))
        // Less than a minute left still reads as 1 minute; any time in the past reads as timed
        // out.
        assertEquals(listOf("剩余2天3小时", "剩余3小时20分", "剩余20分", "剩余1分", "已超时"), listOf(3065L, 200L, 20L, 0L, -2L).map(::inMinutes))
        // Text that does not parse as a date, including month 13, comes back unchanged.
        assertEquals(listOf("明天上午", "2030-13-01 10:00:00"), listOf("明天上午", "2030-13-01 10:00:00").map(Utils::date2OrderLimitTime))
    }

    @Test
    fun masksKeepTheEndsOfNamesAndPhones() {
        // Keeps the first character and stars the rest; empty text and single characters come back
        // unchanged.
        assertEquals(listOf("张*", "欧***", "", "王"), listOf("张三", "欧阳娜娜", "", "王").map(StringReplaceUtil::userNameReplaceWithStar))
        // Keeps both ends and stars the middle: 3+4 digits for 11 and 13 digits, 2+2 for 8 digits,
        // 1+1 for 4 digits, all stars for 2 digits. Null becomes empty.
        assertEquals(listOf("138****5678", "861******5678", "12****78", "1**4", "**", ""),
            listOf("13812345678", "8613812345678", "12345678", "1234", "12", null).map(StringReplaceUtil::phoneReplaceWithStar))
    }
}
