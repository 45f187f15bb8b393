/*
 * Shows one status-filtered, paged list of orders and runs actions on single orders through a
 * presenter, whose results come back through the OrderView callbacks. Swipe-to-refresh resets to
 * page 1 and load-more advances the page; both call queryOrdersByStatus, and its success callback
 * either replaces or appends to the shared data list behind the adapter. The snatch button, or a
 * finished slide gesture when the status is 2 or 3, records currentPosition before calling the
 * presenter, and the success callbacks of those actions remove that row and request fresh order
 * counts. The isRefresh and isLoadMore flags are cleared only by the query callbacks, and each
 * listener checks the other's flag before it sends a request.
 */
package com.cyritro.shopmanagerment.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.hyphenate.chat.EMClient
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.adapter.OrderAdapter
import com.cyritro.shopmanagerment.base.BaseFragment
import com.cyritro.shopmanagerment.base.MyActivityManager
import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.OrderBean
import com.cyritro.shopmanagerment.bean.OrderListBean
import com.cyritro.shopmanagerment.constant.AllOrderTypeNumInfo
import com.cyritro.shopmanagerment.mvp.presenter.OrderPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.OrderView
import com.cyritro.shopmanagerment.retorfit.SignUtils
import com.cyritro.shopmanagerment.ui.activity.LoginActivity
import com.cyritro.shopmanagerment.ui.activity.OrderDetailsActivity
import com.cyritro.shopmanagerment.ui.view.CustomSlideView
import kotlinx.android.synthetic.main.fragment_recycle.*
import loge
import toast

/**
 * 订单子界面
 */
class OrderChildFragment : BaseFragment(), OrderView {

    override fun setLayoutId(): Int {
        return R.layout.fragment_recycle
    }

    companion object {
        /**
         * The keys "status" and "formIndex" must match the ones initUI reads. fromParent defaults
         * to 1, and only 0 makes count results go to a parent HomeFragment.
         */
        fun newInstance(orderStatus: Int, fromParent: Int = 1): OrderChildFragment {
            val args = Bundle()
            val fragment =
                OrderChildFragment()
            args.putInt("status", orderStatus)
            args.putInt("formIndex", fromParent)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * isLoadMore is true while a later page is pending and isRefresh while page 1 is pending.
     */
    private var isLoadMore: Boolean = false
    private var isRefresh: Boolean = false

    private lateinit var mAdapter: OrderAdapter

    private var orderStatus: Int = 0
    private var fromParent: Int = 1

    private var order: String = ""
    /**
     * Pages start at 1; load-more adds one before its request.
     */
    private var page: Int = 1
    private var pageSize: Int = 10
    private var sidx: String = ""
    /**
     * This list is the one handed to OrderAdapter, so edits here show on screen once the adapter
     * is notified.
     */
    private val data = ArrayList<OrderBean>()

    //当前操作的position
    private var currentPosition = -1
    /**
     * Created on first use, with this fragment as the view that receives results.
     */
    private val orderPresenterImpl: OrderPresenterImpl by lazy { OrderPresenterImpl(this) }

    override fun initUI() {
        // With no arguments bundle the field defaults stay in place.
        orderStatus = arguments?.getInt("status", 0) ?: orderStatus
        fromParent = arguments?.getInt("formIndex", 1) ?: fromParent
        initRecycler()
    }

    /**
     * When a hidden fragment is shown again, page 1 is reloaded so the list is current.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            Log.d("OrderChildFragment", "onHiddenChanged: 界面可见$orderStatus$tag")
            smoothRefresh()
        }
    }

    override fun cancelRequest() {

    }

    /**
     * Reloads page 1 without checking isLoadMore; setting isRefresh makes the result clear the
     * list and blocks load-more until it arrives.
     */
    fun smoothRefresh() {
        isRefresh = true
        page = 1
        orderPresenterImpl.queryOrdersByStatus(orderStatus, page, pageSize, order, sidx)
    }

    private fun initRecycler() {
        refresh.setOnRefreshListener(onRefreshListener)
        recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter takes orderStatus at creation, so initUI reads the arguments before calling
        // initRecycler.
        mAdapter = OrderAdapter(orderStatus, R.layout.item_order, data, onUnlockedListener)
        recycler.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_view)
        mAdapter.setOnItemChildClickListener(onItemChildClickListener)
        mAdapter.setOnItemClickListener(onItemClickListener)
        // Registering tvSnatch routes its clicks to onItemChildClickListener instead of the item
        // click.
        mAdapter.addChildClickViewIds(R.id.tvSnatch)
        mAdapter.loadMoreModule.setOnLoadMoreListener(onLoadMoreListener)
    }

    /**
     * A row tap opens the detail screen with the order's id and number.
     */
    private val onItemClickListener = OnItemClickListener { adapter, _, position ->
        val item = adapter.getItem(position) as OrderBean
        OrderDetailsActivity.toOrderDetailsActivity(requireContext(), item.id, item.orderNum)
    }

    private val onItemChildClickListener =
        OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvSnatch -> {
                    // Saved so that removeCurrent can find this row once the request succeeds.
                    currentPosition = position
                    val item = adapter.getItem(position) as OrderBean
                    orderPresenterImpl.orderTaking(item.id, item.orderNum)
                }
            }
        }


    private val onUnlockedListener = object : OrderAdapter.OnUnLockedListener {
        override fun onComplete(position: Int, data: OrderBean, view: CustomSlideView) {
            currentPosition = position
            // Only statuses 2 and 3 send a request; for other statuses the position is recorded
            // and nothing else happens.
            when (orderStatus) {
                2 -> {
                    orderPresenterImpl.startService(data.id, data.orderNum)
                }

                3 -> {
                    orderPresenterImpl.finishService(data.id, data.orderNum)
                }
            }
        }
    }

    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        "onRefreshListener".loge()
        // Refresh and load-more exclude each other, so a pull-to-refresh during a pending page
        // load is ignored and its spinner stopped.
        if (!isLoadMore) {
            "onRefreshListener".loge("do net")
            isRefresh = true
            page = 1
            orderPresenterImpl.queryOrdersByStatus(orderStatus, page, pageSize, order, sidx)
        } else {
            refresh.isRefreshing = false
        }
    }

    private val onLoadMoreListener = OnLoadMoreListener {
        // While a refresh is pending the load-more event is dropped and the page number stays the
        // same.
        if (!isRefresh) {
            isLoadMore = true
            page += 1
            orderPresenterImpl.queryOrdersByStatus(orderStatus, page, pageSize, order, sidx)
        }
    }

    override fun queryOrdersByStatusSuccess(result: OrderListBean) {
        // The list is cleared for a refresh or for the first page, so page 1 results replace the
        // old rows rather than adding to them.
        if (isRefresh || page == 1) {
            data.clear()
            isRefresh = false
            refresh.isRefreshing = false
            mAdapter.notifyDataSetChanged()
        }
        if (isLoadMore) {
            isLoadMore = false
        }
        result.list?.let { data.addAll(it) }
        // With totalPage 3, page 2, totalCount 25 and 20 rows loaded, more remains and loading is
        // marked complete; at page 3 with 25 rows it is marked ended.
        if (result.totalPage > page && result.totalCount > data.size) {
            mAdapter.loadMoreModule.loadMoreComplete()
        } else {
            mAdapter.loadMoreModule.loadMoreEnd(false)
        }
        if (result.totalCount == 0){
            mAdapter.setEmptyView(R.layout.empty_view)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun queryOrdersByStatusFailed(errorMessage: String?) {
        // A failed refresh only stops the spinner, and the rows already loaded stay.
        if (isRefresh) {
            isRefresh = false
            refresh.isRefreshing = false
        }
        if (isLoadMore) {
            isLoadMore = false
            // the failed page is requested again on retry
            page--
            mAdapter.loadMoreModule.loadMoreFail()
        }
        if (data.isEmpty()){
            mAdapter.setEmptyView(R.layout.empty_view)
        }
        SignUtils.requestError(errorMessage)
    }

    override fun orderTakingSuccess(result: String?) {
        removeCurrent()
    }

    override fun orderTakingFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)

        // If the message says the order was already snatched, the row is removed as on success. A
        // null message becomes "null" and does not match.
        if (errorMessage.toString().contains("订单已被抢")){
            removeCurrent()
        }
    }

    override fun startServiceSuccess(result: String?) {
        "开始服务".loge()
        removeCurrent()
    }

    override fun startServiceFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    override fun finishServiceSuccess(result: String?) {
        "完成服务".loge()
        removeCurrent()
    }

    /**
     * Removes the row at currentPosition, where -1 means no row is pending, and always requests
     * fresh counts afterwards.
     */
    private fun removeCurrent() {
        "removeCurrent".loge()
        if (currentPosition != -1) {
            data.removeAt(currentPosition)
            mAdapter.notifyItemRemoved(currentPosition)
            if (data.size > 0) {
                // Rows after the removed one are rebound so they hold their new positions. With 5
                // rows and position 1 removed, 4 remain and 3 rows from index 1 are rebound.
                mAdapter.notifyItemRangeChanged(currentPosition, data.size - currentPosition)
            }else{
                mAdapter.setEmptyView(R.layout.empty_view)
                mAdapter.notifyDataSetChanged()
            }
            currentPosition = -1
        }
        orderPresenterImpl.getServiceProviderNum()
    }

    override fun finishServiceFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    override fun getServiceProviderNumSuccess(result: AllOrderTypeNumBean?) {
        result?.let {
            if (fromParent == 0){
                // When fromParent is 0 the parent must be a HomeFragment, or the cast throws.
                val homeFragment = parentFragment as HomeFragment
                homeFragment.showOrderNum(it)
            }
            // A new AllOrderTypeNumInfo is created for each stored count.
            AllOrderTypeNumInfo().putCompletedOrderNum(it.completedOrderNum)
            AllOrderTypeNumInfo().putFiveStarPraiseNum(it.fiveStarPraiseNum)
            AllOrderTypeNumInfo().putNewOrderNum(it.newOrderNum)
            AllOrderTypeNumInfo().putToBeServiceOrderNum(it.toBeServiceOrderNum)
        }
    }

    override fun getServiceProviderNumFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    /**
     * An expired session shows a toast, logs out of the chat client, starts LoginActivity and
     * finishes the current activity.
     */
    override fun shouldLogin() {
        MyActivityManager.getInstance().currentActivity.toast("登录信息过期，请重新登录账号")
        EMClient.getInstance().logout(false)
        val currentActivity = MyActivityManager.getInstance().currentActivity
        val intent = Intent(currentActivity, LoginActivity::class.java)
        startActivity(intent)
        MyActivityManager.getInstance().currentActivity.finish()
    }
}
