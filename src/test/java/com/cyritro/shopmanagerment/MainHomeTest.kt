/*
 * Robolectric tests of MainActivity and its home tab against the local backend replacement. Each
 * test seeds the provider account plus orders or notices, logs in through the real API, starts
 * MainActivity and waits on the main looper until the screen shows the backend's answers. They
 * cover bottom-navigation switching and restore, pressing back twice to exit, the home counts, the
 * notice strip, the upload token and the three order lists. They also cover the spent-token path
 * that sends the user to LoginActivity.
 */
package com.cyritro.shopmanagerment

import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyritro.shopmanagerment.base.BaseFragment
import com.cyritro.shopmanagerment.ui.activity.LoginActivity
import com.cyritro.shopmanagerment.ui.activity.MainActivity
import com.cyritro.shopmanagerment.ui.fragment.HomeFragment
import com.cyritro.shopmanagerment.ui.fragment.MineFragment
import com.cyritro.shopmanagerment.ui.fragment.MsgFragment
import com.cyritro.shopmanagerment.ui.fragment.OrderChildFragment
import com.cyritro.shopmanagerment.ui.fragment.OrderFragment
import com.cyritro.shopmanagerment.utils.SpUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainHomeTest : AppTestBase() {

    private fun home(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment

    /**
     * Counts the items held by the child list's adapter, not the rows laid out on screen.
     */
    private fun rows(list: OrderChildFragment): Int = list.view!!.findViewById<RecyclerView>(R.id.recycler).adapter!!
        .let { it as com.chad.library.adapter.base.BaseQuickAdapter<*, *> }.data.size

    @Test
    fun bottomNavigationShowsOneTabAndBackAsksTwice() {
        seedProvider()
        logIn()
        val main = start(MainActivity::class.java)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val tabs = listOf(
            R.id.navigation_home to "HomeFragment", R.id.navigation_msg to "MsgFragment",
            R.id.navigation_order to "OrderFragment", R.id.navigation_mine to "MineFragment"
        )
        // The reversed order walks from the mine tab back to home. After each switch, only the
        // selected tag's fragment may be visible and the other three must be hidden.
        for ((item, tag) in tabs.reversed()) {
            nav.selectedItemId = item
            idle()
            tabs.forEach { (_, t) -> assertEquals(t == tag, !main.supportFragmentManager.findFragmentByTag(t)!!.isHidden) }
        }
        assertTrue(main.supportFragmentManager.findFragmentByTag("MsgFragment") is MsgFragment)
        assertTrue(main.supportFragmentManager.findFragmentByTag("OrderFragment") is OrderFragment)
        assertTrue(main.supportFragmentManager.findFragmentByTag("MineFragment") is MineFragment)

        // Recreating the activity must restore the four tab fragments in their original order,
        // with three order-list children in each of the home and order tabs, rather than adding
        // duplicates.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get().supportFragmentManager
        assertEquals(tabs.map { it.second }, again.fragments.filterIsInstance<BaseFragment>().map { it.tag })
        listOf("HomeFragment", "OrderFragment").forEach { tag ->
            assertEquals(3, again.findFragmentByTag(tag)!!.childFragmentManager.fragments.count { it is OrderChildFragment })
        }

        // The first back press only shows the exit hint and keeps the activity; the second press
        // finishes it.
        main.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeShowsProfileCountsNoticesTokenAndTheThreeLists() {
        seedProvider()
        backend.addOrder(status = 1, serviceName = "家电清洗")
        backend.addOrder(status = 1, serviceName = "日常保洁")
        backend.addOrder(status = 2, provider = PHONE, serviceName = "管道疏通")
        backend.addOrder(status = 3, provider = PHONE, serviceName = "开荒保洁")
        backend.addOrder(status = 4, provider = PHONE, serviceName = "擦玻璃")
        backend.addMessage(type = 2, title = "春节服务安排", content = "照常接单")
        logIn()
        var main = start(MainActivity::class.java)
        val counts = listOf(R.id.tvNewOrderNum, R.id.tvWaitForServiceNum, R.id.tvGrandTotalNum)
        // Two status-1 orders and one order each of status 2, 3 and 4 are seeded, and the three
        // counts are expected to read 2, 1 and 1.
        waitUntil("counts") { counts.map { main.findViewById<TextView>(it).text.toString() } == listOf("2", "1", "1") }
        assertEquals("张师傅", main.findViewById<TextView>(R.id.tvUser).text.toString())
        waitUntil("token stored") { SpUtils.decodeString("QiNiuToken").isNotEmpty() }
        // With only one notice on the backend the strip stays hidden; the second notice added
        // below makes a newly started MainActivity show it.
        assertEquals(View.GONE, main.findViewById<View>(R.id.llNotice).visibility)
        val tabs = home(main).view!!.findViewById<TabLayout>(R.id.tabLayout)
        // Each tab index maps to a child fragment tag and to the number of rows that list must
        // hold once selected.
        listOf("新订单" to 2, "待服务" to 1, "服务中" to 1).forEachIndexed { i, (tag, count) ->
            tabs.getTabAt(i)!!.select()
            val list = home(main).childFragmentManager.findFragmentByTag(tag) as OrderChildFragment
            waitUntil(tag) { !list.isHidden && rows(list) == count }
        }

        backend.addMessage(type = 2, title = "平台规则更新", content = "请遵守规范")
        main = start(MainActivity::class.java)
        waitUntil("notice strip") { main.findViewById<View>(R.id.llNotice).visibility == View.VISIBLE }
        val notice = main.findViewById<TextSwitcher>(R.id.tvNotice).currentView as TextView
        assertTrue(notice.text.toString() in listOf("春节服务安排", "平台规则更新"))

        backend.addOrder(status = 1, serviceName = "擦油烟机")
        // Calls the static refresh directly, so the newly added status-1 order raises the
        // new-order count to 3 on the screen already open.
        MainActivity.getServiceProviderNum()
        waitUntil("counts refreshed") { main.findViewById<TextView>(R.id.tvNewOrderNum).text.toString() == "3" }
    }

    @Test
    fun spentTokenOnHomeOrAnOrderListSendsToLogin() {
        seedProvider()
        backend.addOrder(status = 1, serviceName = "家电清洗")
        logIn()
        // Connects the chat client so that a later check can show the expired token disconnects
        // it.
        EMClient.getInstance().login("provider1", "", object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
        val main = start(MainActivity::class.java)
        val newOrders = home(main).childFragmentManager.findFragmentByTag("新订单") as OrderChildFragment
        waitUntil("list") { rows(newOrders) == 1 }
        // Drops the activity starts queued so far, so the next started activity read afterwards
        // can only come from the expired-token handling.
        shadowOf(main).clearNextStartedActivities()

        backend.expireTokens()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Switching away and back makes home send its requests again, now with tokens the backend
        // has expired.
        nav.selectedItemId = R.id.navigation_mine
        nav.selectedItemId = R.id.navigation_home
        waitUntil("login opened") { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, nextStarted(main))
        assertEquals("登录信息过期，请重新登录账号", toast())
        assertFalse(EMClient.getInstance().isConnected)
        assertTrue(main.isFinishing)

        // A fresh MainActivity holding the same spent token is also expected to open LoginActivity
        // once its home requests are answered.
        val again = start(MainActivity::class.java)
        waitUntil("home notices answer 50") { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, nextStarted(again))
    }
}
