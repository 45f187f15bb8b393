/*
 * Shows a paged list of past orders in a pull-to-refresh RecyclerView and opens a detail or
 * evaluation screen from a tapped row. initUI requests page 1, a pull resets to page 1 and clears
 * the list, and load-more raises the page before each request. The presenter answers through
 * historyOrdersSuccess or historyOrdersFailed, which clear the in-flight flags, stop the spinner
 * and set the load-more footer state. The data list backs the adapter, so it is changed in place
 * and then notified.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.adapter.OrderHistoryAdapter
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.bean.OrderBean
import com.cyritro.shopmanagerment.bean.OrderListBean
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.mvp.presenter.OrderHistoryPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.OrderHistoryView
import com.cyritro.shopmanagerment.retorfit.SignUtils

class HistoryOrderActivity : BaseActivity(),OrderHistoryView {
    /**
     * Created on first use and bound to this activity, which receives its results as the
     * OrderHistoryView.
     */
    private val orderHistoryPresenterImpl: OrderHistoryPresenterImpl by lazy {  OrderHistoryPresenterImpl(this) }
    private lateinit var orderHistoryAdapter: OrderHistoryAdapter
    /**
     * 1-based page of the latest request, set before each request and moved back by one when a
     * load-more fails.
     */
    var page = 1
    var pageSize = 10
    /**
     * order and sidx stay empty and are sent unchanged with every request.
     */
    var order = ""
    var sidx = ""
    /**
     * The same instance is given to the adapter, so it must be cleared and appended, never
     * replaced.
     */
    private var data = ArrayList<OrderBean>()
    /**
     * isRefresh and isLoadMore mark which request is in flight, and each listener checks the other
     * flag before it starts.
     */
    private var isRefresh = false
    private var isLoadMore = false
    override fun setLayoutId(): Int {
        return R.layout.activity_common_recycle
    }

    override fun initUI() {
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true).init()
        findViewById<TextView>(R.id.tvLeft).text = getString(R.string.text_order_history)
        clicksThrottleFirst(findViewById<ImageView>(R.id.ivBack)).subscribe {
            finish()
        }
        initRecycler()
        // The first load sets neither flag, so its result only fills the list.
        orderHistoryPresenterImpl.historyOrders(page, pageSize, order, sidx)
    }

    private fun initRecycler() {
        findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(onRefreshListener)
        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            orderHistoryAdapter = OrderHistoryAdapter(R.layout.item_history_order, data)
            orderHistoryAdapter.setOnItemClickListener(onItemClickListener)
            orderHistoryAdapter.setOnItemChildClickListener(onItemChildClickListener)
            orderHistoryAdapter.loadMoreModule.setOnLoadMoreListener(onLoadMoreListener)
            // Only registered ids are routed to onItemChildClickListener instead of the row click.
            orderHistoryAdapter.addChildClickViewIds(R.id.tvViewEvaluate)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = orderHistoryAdapter
        }
    }

    override fun cancelRequest() {
    }

    private val onItemClickListener = OnItemClickListener { adapter, view, position ->
        val item = adapter.getItem(position) as OrderBean
        // The tapped order's id and orderNum are passed on.
        OrderDetailsActivity.toOrderDetailsActivity(this,item.id, item.orderNum)
    }

    /**
     * 条目中子元素点击事件
     */
    private val onItemChildClickListener = OnItemChildClickListener { adapter, view, position ->
        val item = adapter.getItem(position) as OrderBean
        when (view.id) {
            R.id.tvViewEvaluate-> {
                val intent = Intent(this, ViewEvaluateActivity::class.java)
                // The evaluation screen receives the order's evaluateId under the key "id".
                intent.putExtras(bundleOf("id" to item.evaluateId))
                startActivity(intent)
            }
        }
    }

    override fun historyOrdersSuccess(result: OrderListBean?) {
        if (page == 1) { //第一页
            data.clear()
        }
        if (isRefresh) {
            isRefresh = false
            findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        }
        if (isLoadMore) {
            isLoadMore = false
        }
        result?.run {
            data.addAll(list!!)
            // With pageSize 10 and totalCount 23, page 2 leaves 20 rows and loadMoreComplete
            // allows another request, while page 3 reaches 23 and loadMoreEnd shows the end
            // footer.
            if (data.size >= result.totalCount) {
                orderHistoryAdapter.loadMoreModule.loadMoreEnd()
            } else {
                orderHistoryAdapter.loadMoreModule.loadMoreComplete()
            }
            if (result.totalCount == 0) { //初始化化时无数据
                orderHistoryAdapter.setEmptyView(R.layout.empty_view)
            }
        }
        // Needed after both the clear and the append, since the list was changed directly.
        orderHistoryAdapter.notifyDataSetChanged()
    }

    override fun historyOrdersFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
        if (isRefresh) {
            isRefresh = false
            findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        }
        if (isLoadMore) {
            isLoadMore = false
            // the failed page is requested again on retry
            page--
            orderHistoryAdapter.loadMoreModule.loadMoreFail()
        }
        // A failed first load, or a failed page 2 moved back to 1, shows the empty layout.
        if (page == 1) {
            orderHistoryAdapter.setEmptyView(R.layout.empty_view)
        }
    }

    /**
     * 下拉刷新
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Refresh and load-more never overlap, so page and data are never reset while another page
        // is still being appended; the ignored pull only stops its spinner.
        if (isLoadMore) {
            findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
            return@OnRefreshListener
        }
        isRefresh = true
        // Page 1 makes historyOrdersSuccess clear and rebuild the list from the start.
        page = 1
        data.clear()
        orderHistoryAdapter.notifyDataSetChanged()
        // Turns load-more back on for the fresh list.
        orderHistoryAdapter.loadMoreModule.isEnableLoadMore = true
        orderHistoryPresenterImpl.historyOrders(
            page,
            pageSize,
            order, sidx
        )
    }

    /**
     * 加载更多
     */
    private val  onLoadMoreListener = OnLoadMoreListener {
        // Reaching the end during a refresh sends no request, so no extra page is appended to the
        // refreshed list.
        if (isRefresh) {
            return@OnLoadMoreListener
        }
        isLoadMore = true
        // After page 2 has loaded this asks for page 3, and a failure sets it back to 2 so a retry
        // repeats page 3.
        page++
        orderHistoryPresenterImpl.historyOrders(
            page,
            pageSize,
            order, sidx
        )
    }
}
