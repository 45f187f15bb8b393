/*
 * Shows a paged list of withdrawal records for one capital account. Each page comes from the
 * presenter and is appended to a list that the adapter also holds. initUI reads the account id,
 * sets up the header and list, then asks for page 1. Pull-to-refresh clears the list and restarts
 * at page 1, while load-more moves to the next page. The isRefresh and isLoadMore flags tell the
 * callbacks which spinner to stop, so initRecycler must run before any request.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.adapter.WithdrawalAdapter
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.bean.AccountWithdrawRecordBean
import com.cyritro.shopmanagerment.bean.WithdrawRecordListBean
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.mvp.presenter.WithdrawalNotePresenterImpl
import com.cyritro.shopmanagerment.mvp.view.WithdrawalNoteView
import com.cyritro.shopmanagerment.retorfit.SignUtils
import loge

class WithdrawalNoteActivity:BaseActivity(),WithdrawalNoteView {
    private var capitalAccountId:Int = 0
    private var order:Int = 0
    private var status:Int = 0
    private var page:Int = 1
    private var pageSize:Int = 10
    private var sidx:String = ""
    /**
     * The adapter is built on this same list, so rows change only through addAll or clear followed
     * by notifyDataSetChanged.
     */
    private var data = ArrayList<AccountWithdrawRecordBean>()
    private lateinit var emptyView:View
    private val withdrawalNotePresenterImpl by lazy {
        WithdrawalNotePresenterImpl(this)
    }
    private lateinit var mAdapter: WithdrawalAdapter

    /**
     * These flags are set by the listeners below and cleared by whichever callback answers the
     * request.
     */
    private var isLoadMore = false
    private var isRefresh = false

    override fun cancelRequest() {
    }

    override fun initUI() {
        capitalAccountId = intent.getIntExtra("id",0)
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true).init()
        findViewById<TextView>(R.id.tvLeft).text = getString(R.string.text_withdrawal_note)
        findViewById<ImageView>(R.id.ivBack).clicksThrottleFirst().subscribe {
            finish()
        }
        initRecycler()
        // The first load sets neither flag, so its callback only fills the list.
        withdrawalNotePresenterImpl.accountWithdrawRecord(capitalAccountId,order,page,pageSize,status,sidx)


    }

    override fun setLayoutId(): Int = R.layout.activity_common_recycle
    override fun accountWithdrawRecordSuccess(result: WithdrawRecordListBean?) {
        if (isRefresh) {
            isRefresh = false
            findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        }
        if (isLoadMore){
            isLoadMore = false

        }
        // A null result still stops the spinners but leaves the list and load-more state
        // unchanged.
        result?:return

        data.addAll(result.list!!)
        mAdapter.notifyDataSetChanged()
        loge("totalCount",result.totalCount)
        loge("data.size",data.size)
        // With totalCount 23 and pageSize 10, pages 1 and 2 give 20 rows, fewer than 23, so
        // loading may continue. Page 3 adds 3 rows to reach 23, and loadMoreEnd stops further
        // loads.
        if (result.totalCount <= data.size) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
        if (data.isEmpty()){
            mAdapter.setEmptyView(emptyView)
        }

    }

    override fun accountWithdrawRecordFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
        if (isRefresh) {
            isRefresh = false
            findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        }
        if (isLoadMore){
            isLoadMore = false
            // the failed page is requested again on retry
            page--
            mAdapter.loadMoreModule.loadMoreFail()
        }
        if (data.isEmpty()){
            mAdapter.setEmptyView(emptyView)
        }
    }


    private fun initRecycler() {
        initEmptyView()

        findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(onRefreshListener)
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = WithdrawalAdapter(R.layout.item_withdrawal, data)

        mAdapter.loadMoreModule.setOnLoadMoreListener(onLoadMoreListener)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(emptyView)
    }

    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        isRefresh = true
        // Load-more is switched back on so that a list which had ended can page again after the
        // refresh.
        mAdapter.loadMoreModule.isEnableLoadMore = true
        page = 1
        // The list is emptied before the reply arrives. If the request fails, the failure callback
        // then shows the empty view.
        data.clear()
        mAdapter.notifyDataSetChanged()
        withdrawalNotePresenterImpl.accountWithdrawRecord(capitalAccountId,order,page,pageSize,status,sidx)
    }

    private val onLoadMoreListener = OnLoadMoreListener {
        isLoadMore = true

        // The page number moves forward before the request. The failure callback steps it back.
        page++

        withdrawalNotePresenterImpl.accountWithdrawRecord(capitalAccountId,order,page,pageSize,status,sidx)
    }

    private fun initEmptyView() {
        // The empty view is inflated once here and reused by initRecycler and both callbacks.
        emptyView = View.inflate(this,R.layout.empty_view,null)
        val emptyImg: ImageView = emptyView.findViewById(R.id.ivEmpty)
        val emptyText:TextView = emptyView.findViewById(R.id.tvEmpty)
        emptyImg.setImageResource(R.mipmap.bg_empty_order)
        emptyText.text = "未查询到提现明细记录哦~"
    }


}
