/*
 * Shows a paged list of messages, either system messages or notices depending on the "formIndex"
 * intent extra. `initUI` sets up the views and asks the presenter for the first page, and the
 * presenter replies through the `NoticeView` callbacks `getSysMessageSuccess` or
 * `getSysMessageFailed`. Pull-to-refresh and load-more both reuse the same request with a changed
 * `page`. The `isRefresh` and `isLoadMore` flags record which request is pending so the callback
 * can reset the matching UI. Tapping a row opens `NoticeDetailsActivity` with that item.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.adapter.NoticeAdapter
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.bean.MessageBean
import com.cyritro.shopmanagerment.bean.MessageListBean
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.mvp.presenter.NoticePresenterImpl
import com.cyritro.shopmanagerment.mvp.view.NoticeView
import com.cyritro.shopmanagerment.retorfit.SignUtils

class NoticeOrMsgListActivity : BaseActivity(), NoticeView {
    /**
     * One-based page number: load-more adds one, refresh resets it to 1, and a failed load-more
     * takes it back by one.
     */
    var page: Int = 1
    var pageSize: Int = 10
    /**
     * Comes from the intent in initUI, defaulting to 1; 1 picks the system-message title, and any
     * other value picks the notice title.
     */
    var type: Int = 1
    var title: String = ""
    var order: String = ""
    var sidx: String = ""
    /**
     * Set just before a request is sent and cleared in whichever result callback runs, so only the
     * pending action's UI is reset.
     */
    private var isLoadMore: Boolean = false
    private var isRefresh: Boolean = false
    private lateinit var mAdapter: NoticeAdapter
    /**
     * Handed to the adapter in initRecycle; the code changes this list and then calls
     * notifyDataSetChanged to redraw.
     */
    private var data: ArrayList<MessageBean> = ArrayList()

    override fun setLayoutId() = R.layout.activity_common_recycle

    override fun cancelRequest() {

    }

    override fun initUI() {
        type = intent.getIntExtra("formIndex", 1)

        immersionBar
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .init()

        findViewById<TextView>(R.id.tvLeft).apply {
            text = if (type == 1) getString(R.string.text_msg_sys) else getString(R.string.text_notice)
        }



        initBind()
        initRecycle()

        // Must come after initRecycle, because the callbacks use mAdapter, which is lateinit.
        noticePresenterImpl.getSysMessage(page, pageSize, type, title, order, sidx)
    }

    private fun initRecycle() {
        findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(onRefreshListener)

        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager

        mAdapter = NoticeAdapter(R.layout.item_notice, data)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // Sets the placeholder before any data arrives, so it shows while the list is empty.
        showEmpty()

        mAdapter.loadMoreModule.setOnLoadMoreListener(onLoadMoreListener)

        mAdapter.setOnItemClickListener(onItemClickListener)
    }

    private fun initBind() {
        findViewById<ImageView>(R.id.ivBack).clicksThrottleFirst().subscribe { finish() }
    }


    private val noticePresenterImpl: NoticePresenterImpl by lazy {
        NoticePresenterImpl(this)
    }


    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        isRefresh = true
        // Re-enables paging, which loadMoreEnd may have turned off on an earlier pass.
        mAdapter.loadMoreModule.isEnableLoadMore = true
        page = 1
        // The list is cleared first so the success callback appends page 1 to an empty list.
        data.clear()
        mAdapter.notifyDataSetChanged()

        noticePresenterImpl.getSysMessage(page, pageSize, type, title, order, sidx)
    }


    override fun getSysMessageSuccess(result: MessageListBean?) {

        if (isRefresh) {
            isRefresh = false
            findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        }


        if (isLoadMore) {
            isLoadMore = false
        }

        if (result != null) {
            // Each page is appended. With totalCount 25 and pageSize 10, page 3 brings the size to
            // 25, so paging ends.
            data.addAll(result.list!!)
            // End paging once this page brings the loaded items up to the total count
            if (data.size >= result.totalCount) {
                mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                mAdapter.loadMoreModule.loadMoreComplete()
            }

            // A zero total sets the empty placeholder again.
            if (result.totalCount == 0) {
                showEmpty()
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    private val onLoadMoreListener = OnLoadMoreListener {
        isLoadMore = true
        // The page is advanced before the request, so the failure callback has to undo it.
        page += 1
        noticePresenterImpl.getSysMessage(page, pageSize, type, title, order, sidx)
    }

    private fun showEmpty() {
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        emptyView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(R.mipmap.bg_empty_msg)
        // Only types 1 and 2 get a message; other types keep the layout's own text.
        when (type) {
            1 -> {
                emptyView.findViewById<TextView>(R.id.tvEmpty).text = "暂无系统消息哦~"
            }
            2 -> {
                emptyView.findViewById<TextView>(R.id.tvEmpty).text = "暂无业务公告哦~"
            }
        }
        mAdapter.setEmptyView(emptyView)
    }

    override fun getSysMessageFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)

        if (isRefresh) {
            isRefresh = false
            findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        }
        if (isLoadMore) {
            isLoadMore = false
            // the failed page is requested again on retry
            page--
            mAdapter.loadMoreModule.loadMoreFail()
        }

        // The placeholder is shown only when nothing has been loaded at all; rows already shown
        // stay in place.
        if (data.isEmpty()) {
            showEmpty()
        }

    }


    /**
     * Does nothing here; an empty result is handled in getSysMessageSuccess when totalCount is 0.
     */
    override fun getSysMessageEmpty() {

    }

    private val onItemClickListener = OnItemClickListener { adapter, _, position ->
        val item = adapter.getItem(position)
        val intent = Intent(this@NoticeOrMsgListActivity, NoticeDetailsActivity::class.java)
        // The tapped item is passed under the key "Notice" for the details screen to read.
        intent.putExtras(bundleOf("Notice" to item))
        startActivity(intent)
    }
}
