/*
 * Shows three order-list child fragments in one container and switches between them with a
 * custom-styled tab strip. initUI builds the children first and the tabs second. The tab listener
 * restyles tab views and calls switchContent, which records currentFragmentIndex. onHiddenChanged
 * reads that index to refresh the visible child when this fragment is shown again. A header action
 * opens the order history screen.
 */
package com.cyritro.shopmanagerment.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseFragment
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ktx.setTextBold
import com.cyritro.shopmanagerment.ui.activity.HistoryOrderActivity

import kotlinx.android.synthetic.main.fragment_order.*

import getColorResources

class OrderFragment : BaseFragment() {

    /**
     * Filled only by initFragment. Positions 0, 1 and 2 match the tab positions, so a tab position
     * indexes this list directly.
     */
    private lateinit var fragments: ArrayList<Fragment>
    private var currentFragmentIndex = 0            //选中的Fragment索引

    override fun setLayoutId() = R.layout.fragment_order

    override fun cancelRequest() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // fragments is lateinit, so if this runs before initUI the access throws. runCatching
            // swallows that, and any cast failure, so the refresh does nothing.
            kotlin.runCatching {
                val newOrderFragment = fragments[currentFragmentIndex] as OrderChildFragment
                newOrderFragment.smoothRefresh()
            }
        }
    }

    override fun initUI() {
        ImmersionBar.with(this).statusBarView(mView).init()

        tvOrderHistory.clicksThrottleFirst().subscribe {
            val intent = Intent(activity, HistoryOrderActivity::class.java)
            startActivity(intent)
        }

        // Order matters: initFragment ends with switchContent(0), which needs the filled list, and
        // initTab attaches the tab listener only after that.
        initFragment()
        initTab()
    }

    private fun initFragment() {
        fragments = ArrayList()
        fragments.clear()
        fragments.add(OrderChildFragment.newInstance(1))
        fragments.add(OrderChildFragment.newInstance(2))
        fragments.add(OrderChildFragment.newInstance(3))
        // All three children are added in one transaction and afterwards only hidden or shown, so
        // each keeps its own state while the user switches tabs.
        childFragmentManager.beginTransaction()
            // children restored with this fragment are dropped, the three new ones replace them
            .apply { childFragmentManager.fragments.filterIsInstance<OrderChildFragment>().forEach { remove(it) } }
            .add(R.id.flContent, fragments[0], "新订单")
            .add(R.id.flContent, fragments[1], "待服务")
            .add(R.id.flContent, fragments[2], "服务中")
            .commit()
        switchContent(0)
    }

    private fun initTab() {
        tabLayout?.removeAllTabs()
        tabLayout?.setTabIndicatorFullWidth(false)
        addTab("新订单", 0)
        addTab("待服务", 1)
        addTab("服务中", 2)
        // The listener is attached after the tabs exist, so TabLayout's automatic selection of the
        // first added tab never reaches onTabSelected. That is why addTab styles tab 0 as selected
        // by hand.
        tabLayout.addOnTabSelectedListener(tabListener)
    }

    //添加Tab
    private fun addTab(str: String, index: Int, num: Int = 0) {
        val tab = tabLayout.newTab()
        tab.setCustomView(R.layout.view_tab_tip)
        tab.customView?.apply {
            // Index 0 gets the selected colour and the indicator icon because it is the tab that
            // starts selected.
            if (index == 0) {
                findViewById<ImageView>(R.id.ivTab)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTab).setTextColor(this@OrderFragment.resources.getColorResources(R.color.colorTextEF4))
            } else {
                findViewById<TextView>(R.id.tvTab).setTextColor(this@OrderFragment.resources.getColorResources(R.color.colorText4d))
            }
            if (num > 0) {
                findViewById<TextView>(R.id.tvTabNum)?.visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvTab).text = str
            findViewById<TextView>(R.id.tvTabNum).text = "$num"
            findViewById<TextView>(R.id.tvTab).setTextBold(index == 0)
            findViewById<TextView>(R.id.tvTab).textSize = 15F
        }
        tabLayout.addTab(tab)
    }

    //Tab监听
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            tab.customView?.apply {
                if (tab.position == 0) {
                    // Only tab 0 ever has ivTab made visible, so only tab 0 needs it hidden again.
                    findViewById<ImageView>(R.id.ivTab)?.visibility = View.INVISIBLE
                }
                findViewById<TextView>(R.id.tvTab).setTextColor(this@OrderFragment.resources.getColorResources(R.color.colorText4d))
                findViewById<TextView>(R.id.tvTab).setTextBold(false)
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            tab.customView?.apply {
                if (tab.position == 0) {
                    findViewById<ImageView>(R.id.ivTab)?.visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tvTab).setTextColor(this@OrderFragment.resources.getColorResources(R.color.colorTextEF4))
                findViewById<TextView>(R.id.tvTab).setTextBold(true)
            }
            // Tab positions map one to one onto fragments. For example, choosing the third tab
            // gives position 2 and shows fragments[2].
            switchContent(tab.position)
        }
    }

    private fun switchContent(position: Int) {
        currentFragmentIndex = position
        // Hides every child and then shows the chosen one in a single transaction. position must
        // be 0 to 2, or the list access throws.
        childFragmentManager.beginTransaction()
            .hide(fragments[0])
            .hide(fragments[1])
            .hide(fragments[2])
            .show(fragments[position])
            .commit()
    }

    /**
     * Scrolls scrollView back to its top-left corner.
     */
    fun smoothScrollToPosition() {
        scrollView.smoothScrollTo(0, 0)
    }

}
