/*
 * Shows one order's details and moves the order through its service steps. initUI reads the order
 * id and number from the intent, wires the buttons, then asks OrderDetailsPresenterImpl for the
 * order. The presenter answers through the OrderDetailsView callbacks. The success callback fills
 * the views and records the order status in mStatus, which the operation button reads to pick the
 * next action. Each successful action fetches the order again and refreshes the order counts,
 * which are stored through AllOrderTypeNumInfo. Every failure callback passes its message to
 * SignUtils.requestError.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf

import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.OrderDetailsBean
import com.cyritro.shopmanagerment.constant.AllOrderTypeNumInfo
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ktx.multiLineGravity
import com.cyritro.shopmanagerment.mvp.presenter.OrderDetailsPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.OrderDetailsView
import com.cyritro.shopmanagerment.retorfit.SignUtils
import com.cyritro.shopmanagerment.ui.view.CenterCancelOrderDialog
import com.blankj.utilcode.util.SpanUtils
import com.cyritro.shopmanagerment.utils.StringReplaceUtil

import com.lxj.xpopup.interfaces.OnSelectListener

import toast

class OrderDetailsActivity : BaseActivity(), OrderDetailsView {

    companion object {
        /**
         * Puts the id under "id" and the number under "num", which are the keys initUI reads.
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
         * FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above an existing instance in the
         * task.
         */
        fun toOrderDetailsActivity(context: Context, orderId: Int, orderNum: String) {
            context.startActivity(Intent(context, OrderDetailsActivity::class.java).apply {
                putExtras(bundleOf("id" to orderId, "num" to orderNum))
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
        }
    }

    /**
     * Stays 0 if the "id" extra is missing. Every presenter call for this order is sent with this
     * value.
     */
    private var orderId: Int = 0
    /**
     * Passed to the take, start and finish calls, but the details query uses only orderId.
     */
    private var orderNum: String = ""
    /**
     * Holds the last status loaded from the server. It is 0 until the first load, and the
     * operation button has no branch for 0.
     */
    private var mStatus: Int = 0
    /**
     * Built on first use, which is the query at the end of initUI.
     */
    private val orderDetailsPresenterImpl: OrderDetailsPresenterImpl by lazy {
        OrderDetailsPresenterImpl(this@OrderDetailsActivity)
    }

    override fun setLayoutId(): Int = R.layout.activity_order_details

    override fun initUI() {
        orderId = intent.getIntExtra("id", 0)
        (intent.getStringExtra("num") ?: "0").also { orderNum = it }
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true).init()
        findViewById<TextView>(R.id.tvLeft).text = this.getString(R.string.text_order_details)
        // Buttons are bound before the query, so they are live while the details load. A tap on
        // the operation button in that window matches no branch, because mStatus is still 0.
        initBind()
        orderDetailsPresenterImpl.queryOrderInfoByNumAndId(orderId)
    }

    @SuppressLint("SetTextI18n")
    private fun initBind() {
        // Uses the throttled click stream, so rapid repeat taps do not fire the action again.
        findViewById<ImageView>(R.id.ivBack).clicksThrottleFirst().subscribe {
            finish()
        }
        findViewById<Button>(R.id.btnCancelOrder).clicksThrottleFirst().subscribe {
            // The text picked in the dialog is sent to the presenter as the cancel reason,
            // together with orderId.
            CenterCancelOrderDialog.load(this@OrderDetailsActivity, OnSelectListener { _, text ->
                orderDetailsPresenterImpl.cancelTakeOrder(orderId, text)
            })
        }

        findViewById<Button>(R.id.btnOperation).clicksThrottleFirst().subscribe {
            // Status 1 takes the order, 2 starts service and 3 finishes it. Statuses 4, 5 and 0
            // send nothing.
            when (mStatus) {
                1 -> orderDetailsPresenterImpl.orderTaking(orderId, orderNum)
                2 -> orderDetailsPresenterImpl.startService(orderId, orderNum)
                3 -> orderDetailsPresenterImpl.finishService(orderId, orderNum)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun queryOrderInfoByNumAndIdSuccess(result: OrderDetailsBean?) {
        // If result is null, every view keeps its current text, but the gravity adjustment below
        // still runs.
        result?.let {
            findViewById<TextView>(R.id.tvServiceType).text = it.serviceParameterName
            findViewById<TextView>(R.id.tvNickName).text = it.nickName
            // Community and address are joined with no separator, so "A" and "12" display as
            // "A12".
            findViewById<TextView>(R.id.tvAddress).text = "${it.communityName}${it.address}"
            findViewById<TextView>(R.id.tvVisitingTime).text = it.appointmentTime
            findViewById<TextView>(R.id.tvOrderNO).text = it.orderNum

            // Builds two bold spans of the same colour: the currency sign at size 12 and the
            // amount at size 20. The trailing space is part of the amount span.
            SpanUtils.with(findViewById<TextView>(R.id.tvAmountReceivable))
                    .append("￥")
                    .setForegroundColor(Color.parseColor("#454545"))
                    .setFontSize(12, true)
                    .setBold()
                    .append("${it.settleAmount} ")
                    .setForegroundColor(Color.parseColor("#454545"))
                    .setFontSize(20, true)
                    .setBold()
                    .create()

            findViewById<TextView>(R.id.tvOrderTime).text = it.createTime
            findViewById<TextView>(R.id.tvPaymentTime).text = it.paymentTime
            // Both a null and an empty remark show the placeholder text instead.
            findViewById<TextView>(R.id.tvRemarks).text = if (it.remarks.isNullOrEmpty()) "无" else it.remarks
            // Recorded before the UI branch, so the next operation tap follows this status.
            mStatus = it.status
            // The status sets the labels and decides which buttons show. Only status 2 shows both
            // buttons. A status outside 1–5 leaves the previous labels and buttons unchanged.
            when (it.status) {
                1 -> {
                    findViewById<TextView>(R.id.tvStatus).text = "客户已付款，等待接单中"
                    findViewById<TextView>(R.id.tvSubStatus).text = "你可抢单哦～"
                    findViewById<Button>(R.id.btnOperation).text = "抢单"
                    findViewById<Button>(R.id.btnOperation).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btnCancelOrder).visibility = View.GONE
                }
                2 -> {
                    findViewById<TextView>(R.id.tvStatus).text = "接单成功 "
                    findViewById<TextView>(R.id.tvSubStatus).text = "请尽快开始服务哦～"
                    findViewById<Button>(R.id.btnOperation).text = "开始服务"
                    findViewById<Button>(R.id.btnOperation).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btnCancelOrder).visibility = View.VISIBLE
                }
                3 -> {
                    findViewById<TextView>(R.id.tvStatus).text = "开始服务啦"
                    findViewById<TextView>(R.id.tvSubStatus).text = "辛勤工作中......"
                    findViewById<Button>(R.id.btnOperation).text = "完成服务"
                    findViewById<Button>(R.id.btnOperation).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btnCancelOrder).visibility = View.GONE
                }
                4, 5 -> {
                    findViewById<TextView>(R.id.tvStatus).text = "服务已完成"
                    findViewById<TextView>(R.id.tvSubStatus).text = "期待你的下次服务"
                    // INVISIBLE keeps the cancel button's space in the layout, while the operation
                    // button is removed entirely with GONE.
                    findViewById<Button>(R.id.btnCancelOrder).visibility = View.INVISIBLE
                    findViewById<Button>(R.id.btnOperation).visibility = View.GONE
                }
            }
            // Until the order is taken, the customer's contact details stay masked
            if (it.status == 1) {
                findViewById<TextView>(R.id.etUserName).text = StringReplaceUtil.userNameReplaceWithStar(it.userName)
                findViewById<TextView>(R.id.tvPhone).text = StringReplaceUtil.phoneReplaceWithStar(it.userPhone)
                // A null phone shows the placeholder. Otherwise the number is masked, the same way
                // as the customer phone.
                findViewById<TextView>(R.id.tvHousekeeperTelephone).text = if (it.hkeeperPhone == null) "暂无"
                else StringReplaceUtil.phoneReplaceWithStar(it.hkeeperPhone)
            } else {
                findViewById<TextView>(R.id.etUserName).text = it.userName
                findViewById<TextView>(R.id.tvPhone).text = it.userPhone
                findViewById<TextView>(R.id.tvHousekeeperTelephone).text = it.hkeeperPhone ?: "暂无"
            }
        }
        // Runs after the text has been set, so the adjustment sees the final content.
        findViewById<TextView>(R.id.tvAddress).multiLineGravity()
        findViewById<TextView>(R.id.tvRemarks).multiLineGravity()
    }

    override fun queryOrderInfoByNumAndIdFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    /**
     * Each action success fetches the order again. The new status then relabels the buttons. The
     * order counts are also refreshed, since the action moves the order between categories.
     */
    override fun orderTakingSuccess(result: String?) {
        toast("抢单成功")
        orderDetailsPresenterImpl.queryOrderInfoByNumAndId(orderId)
        orderDetailsPresenterImpl.getServiceProviderNum()
    }

    override fun orderTakingFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    override fun startServiceSuccess(result: String?) {
        toast("开始服务啦")
        orderDetailsPresenterImpl.queryOrderInfoByNumAndId(orderId)
        orderDetailsPresenterImpl.getServiceProviderNum()
    }

    override fun startServiceFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    override fun finishServiceSuccess(result: String?) {
        toast("服务已完成，辛苦了！")
        orderDetailsPresenterImpl.queryOrderInfoByNumAndId(orderId)
        orderDetailsPresenterImpl.getServiceProviderNum()
    }

    override fun finishServiceFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    /**
     * Refreshes in the same way as the other actions, but shows no toast.
     */
    override fun cancelTakeOrderSuccess(result: String?) {
        orderDetailsPresenterImpl.queryOrderInfoByNumAndId(orderId)
        orderDetailsPresenterImpl.getServiceProviderNum()
    }

    override fun cancelTakeOrderFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    /**
     * Each count goes through its own AllOrderTypeNumInfo instance. A null result stores nothing.
     */
    override fun getServiceProviderNumSuccess(result: AllOrderTypeNumBean?) {
        result?.let {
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
     * Has an empty body, so this screen does nothing here.
     */
    override fun cancelRequest() {

    }
}
