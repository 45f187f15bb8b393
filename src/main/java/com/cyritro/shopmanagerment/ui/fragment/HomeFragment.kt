/*
 * Runs the home screen: three order tabs, a notice ticker, the order counts and the user's avatar
 * and name. Each tab is backed by an OrderChildFragment in flContent, and only the chosen one is
 * shown while the others are hidden. A lazily built presenter fetches counts, recent messages and
 * an upload token, and answers through the HomeView callbacks below. The fragment list must be
 * built before the tabs can switch content. currentFragmentIndex links tab switching to the
 * refresh done in onHiddenChanged.
 */
package com.cyritro.shopmanagerment.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.hyphenate.chat.EMClient
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseFragment
import com.cyritro.shopmanagerment.base.MyActivityManager
import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.MessageBean
import com.cyritro.shopmanagerment.bean.UserInfoBean
import com.cyritro.shopmanagerment.constant.AllOrderTypeNumInfo
import com.cyritro.shopmanagerment.constant.UserInfo
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ktx.setTextBold
import com.cyritro.shopmanagerment.mvp.presenter.HomePresenterImpl
import com.cyritro.shopmanagerment.mvp.view.HomeView
import com.cyritro.shopmanagerment.retorfit.SignUtils
import com.cyritro.shopmanagerment.ui.activity.LoginActivity
import com.cyritro.shopmanagerment.ui.activity.NoticeOrMsgListActivity
import com.cyritro.shopmanagerment.ui.activity.UserInfoActivity
import com.cyritro.shopmanagerment.ui.view.rolling.AutoVerticalScrollTextViewUtil
import com.cyritro.shopmanagerment.utils.GlideGetCircle
import com.cyritro.shopmanagerment.utils.SpUtils
import kotlinx.android.synthetic.main.fragment_home.view.*
import getColorResources
import toast

@Suppress("DEPRECATION")
class HomeFragment : BaseFragment(), HomeView {
    /**
     * 当前显示的tab坐标
     */
    private var currentFragmentIndex = 0

    /**
     * Holds the three children, where the list index equals the tab position; it is filled only by
     * initFragment.
     */
    private lateinit var fragments: ArrayList<Fragment>

    /**
     * Assigned only when rolling gets a non-empty list, and replaced on each such call.
     */
    lateinit var util: AutoVerticalScrollTextViewUtil

    /**
     * Built on first use with this fragment as its view, so presenter results come back to the
     * override methods here.
     */
    private val homePresenterImpl: HomePresenterImpl by lazy {
        HomePresenterImpl(this)
    }

    /**
     * tab切换监听
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        // Tapping the tab that is already selected does nothing, so it does not reload the list.
        override fun onTabReselected(tab: TabLayout.Tab) {

        }

        // Returns early when the tab has no custom view; only tab 0 has its image indicator
        // toggled.
        override fun onTabUnselected(tab: TabLayout.Tab) {
            val view: View = tab.customView ?: return
            if (tab.position == 0) {
                view.findViewById<ImageView>(R.id.ivTab)?.visibility = View.INVISIBLE
            }
            // Resets colour and bold weight, undoing what onTabSelected applied.
            view.findViewById<TextView>(R.id.tvTab).setTextColor(
                resources.getColorResources(
                    R.color.colorText4d
                )
            )
            view.findViewById<TextView>(R.id.tvTab).setTextBold(false)
        }

        // The styling runs only when a custom view exists, but switchContent always runs, so the
        // content changes even without one.
        override fun onTabSelected(tab: TabLayout.Tab) {
            tab.customView?.let { view ->
                if (tab.position == 0) {
                    view.findViewById<ImageView>(R.id.ivTab)?.visibility = View.VISIBLE
                }
                view.findViewById<TextView>(R.id.tvTab).setTextColor(
                    resources.getColorResources(
                        R.color.colorTextEF4
                    )
                )
                view.findViewById<TextView>(R.id.tvTab).setTextBold(true)
            }
            switchContent(tab.position)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun cancelRequest() {

    }

    /**
     * When the fragment is shown again, it reloads the counts and refreshes the child list that
     * was last visible, e.g. index 1 refreshes the second tab.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            homePresenterImpl.getServiceProviderNum()
            try {
                // Any failure here, such as the list not yet being built or a failed cast, is
                // caught and ignored.
                val newOrderFragment: OrderChildFragment = fragments[currentFragmentIndex] as OrderChildFragment
                newOrderFragment.smoothRefresh()
            } catch (e: Exception) {

            } catch (e: Throwable) {

            }
        }
    }

    /**
     * The fragments are built before the tabs because tab callbacks index the fragments list.
     */
    override fun initUI() {
        initFragment()
        initBind()
        initTab()
        homePresenterImpl.getQiNiuToken()
        homePresenterImpl.getSysMessage(1, 3, 2)
    }

    /**
     * Three children are created, added with tags in one transaction, then a second transaction
     * leaves only the first visible.
     */
    private fun initFragment() {
        fragments = ArrayList()
        fragments.clear()
        // The first argument differs per tab (1, 2, 3) in the same order as the tab titles.
        fragments.add(
            OrderChildFragment.newInstance(
                1, 0
            )
        )                                   //新订单
        fragments.add(
            OrderChildFragment.newInstance(
                2, 0
            )
        )                                   //待服务
        fragments.add(
            OrderChildFragment.newInstance(
                3, 0
            )
        )                                   //服务中
        val ft = childFragmentManager.beginTransaction()
        // children restored with this fragment are dropped, the three new ones replace them
        childFragmentManager.fragments.filterIsInstance<OrderChildFragment>().forEach { ft.remove(it) }
        ft.add(R.id.flContent, fragments[0], "新订单")
        ft.add(R.id.flContent, fragments[1], "待服务")
        ft.add(R.id.flContent, fragments[2], "服务中").commit()
        // Shows tab 0's list to match the tab that addTab styled as selected.
        switchContent(0)
    }

    /**
     * Reloads avatar and nickname from UserInfo on every resume, so edits made in another screen
     * appear on return.
     */
    override fun onResume() {
        super.onResume()
        Glide.with(this)
            .load(UserInfo.getHeadImg())
            .transform(GlideGetCircle(activity))
            .into(view!!.ivUser)
        view!!.tvUser.text = UserInfo.getNickName()
    }

    private fun initBind() {
        // Each click is throttled before the handler runs, so quick repeated taps trigger it once.
        clicksThrottleFirst(view!!.ivUser).subscribe {
            checkIsLogin(
                context,
                UserInfoActivity::class.java
            )

        }
        // The notice bar opens the list screen with formIndex 2, while the system-message icon
        // below uses 1.
        clicksThrottleFirst(view!!.llNotice).subscribe {
            val intent = Intent(activity, NoticeOrMsgListActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "formIndex" to 2
                )
            )
            startActivity(intent)
        }
        clicksThrottleFirst(view!!.ivSysMsg).subscribe {
            val intent = Intent(activity, NoticeOrMsgListActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "formIndex" to 1
                )

            )
            startActivity(intent)
        }
    }


    /**
     * Old tabs are cleared first so repeated calls do not duplicate them.
     */
    private fun initTab() {
        view!!.tabLayout?.removeAllTabs()
        view!!.tabLayout?.setTabIndicatorFullWidth(false)
        addTab("新订单", 0)
        addTab("待服务", 1)
        addTab("服务中", 2)
        // The listener is attached after the tabs are added, so selecting the first tab during
        // setup fires no callback; addTab and switchContent(0) apply that state by hand instead.
        view!!.tabLayout.addOnTabSelectedListener(tabListener)
    }

    /**
     * num defaults to 0, so the count label gets the text "0" and keeps its layout visibility;
     * only a positive num makes it visible.
     */
    private fun addTab(title: String, index: Int, num: Int = 0) {
        val tb: TabLayout.Tab = view!!.tabLayout.newTab()
        tb.setCustomView(R.layout.view_tab_tip)
        val view = tb.customView
        view?.let {
            if (index == 0) {
                view.findViewById<ImageView>(R.id.ivTab)?.visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvTab).setTextColor(
                    resources.getColorResources(
                        R.color.colorTextEF4
                    )
                )
            } else {
                view.findViewById<TextView>(R.id.tvTab).setTextColor(
                    resources.getColorResources(
                        R.color.colorText4d
                    )
                )
            }
            if (num > 0) {
                view.findViewById<TextView>(R.id.tvTabNum)?.visibility = View.VISIBLE
            }
            view.findViewById<TextView>(R.id.tvTab).text = title
            view.findViewById<TextView>(R.id.tvTabNum).text = "$num"
            // Only index 0 starts bold, matching the tab TabLayout selects first.
            view.findViewById<TextView>(R.id.tvTab).setTextBold(index == 0)
            view.findViewById<TextView>(R.id.tvTab).textSize = 15f
        }
        this.view!!.tabLayout.addTab(tb)
    }

    /**
     * Hides all three and shows one in a single transaction; position must be 0 to 2 or the list
     * access throws.
     */
    private fun switchContent(position: Int) {
        currentFragmentIndex = position
        val ft = childFragmentManager.beginTransaction()
        ft.hide(fragments[0])
        ft.hide(fragments[1])
        ft.hide(fragments[2])
        ft.show(fragments[position]).commit()
    }


    fun smoothScrollToPosition() {
        view!!.scrollView.smoothScrollTo(0, 0)
    }


    /**
     * 显示订单数量
     */
    fun showOrderNum(data: AllOrderTypeNumBean? = null) {
        // Without a bean it falls back to the stored counts in AllOrderTypeNumInfo; with one it
        // shows the bean's fields.
        if (data == null) {
            view!!.tvNewOrderNum.text =
                "${AllOrderTypeNumInfo().getNewOrderNum()}"
            view!!.tvWaitForServiceNum.text =
                "${AllOrderTypeNumInfo().getToBeServiceOrderNum()}"
            view!!.tvGrandTotalNum.text =
                "${AllOrderTypeNumInfo().getCompletedOrderNum()}"
        } else {
            view!!.tvNewOrderNum.text = "${data.newOrderNum}"
            view!!.tvWaitForServiceNum.text = "${data.toBeServiceOrderNum}"
            view!!.tvGrandTotalNum.text = "${data.completedOrderNum}"

        }
    }

    /**
     * 显示用户信息
     */
    fun showUserInfo(data: UserInfoBean) {
        Glide.with(this)
            .load(data.headImg)
            .transform(GlideGetCircle(activity))
            .into(view!!.ivUser)
        view!!.tvUser.text = "${data.nickName}"
    }

    /**
     * Starts the vertical ticker with a duration of 2000 only for a non-empty list, but the click
     * handler is set either way.
     */
    private fun rolling(list: ArrayList<CharSequence>) {
        if (list.size > 0) {
            util = AutoVerticalScrollTextViewUtil(view!!.tvNotice, list)
            util.setDuration(2000).start()
        }
        // The object implements both interfaces; setOnClickListener uses onClick, and
        // onMyClickListener is left empty.
        view!!.tvNotice.setOnClickListener(object : AutoVerticalScrollTextViewUtil.OnMyClickListener,
            View.OnClickListener {
            override fun onMyClickListener(position: Int, title: CharSequence?) {

            }

            override fun onClick(v: View?) {
                val intent = Intent(activity, NoticeOrMsgListActivity::class.java)
                intent.putExtras(
                    bundleOf(
                        "formIndex" to 2
                    )
                )
                startActivity(intent)
            }

        })
    }

    /**
     * 获取最近的通知消息
     */
    override fun getSysMessageSuccess(result: List<MessageBean>) {
        val data = ArrayList<CharSequence>()
        // The bar needs at least two messages: one message hides it, while three messages roll
        // three titles.
        if (result.isNotEmpty() && result.size > 1) {
            view!!.llNotice.visibility = View.VISIBLE
            for (index in 0 until result.size) {
                data.add(result[index].title)
            }
            rolling(data)
        } else {
            view!!.llNotice.visibility = View.GONE
        }
    }

    override fun getSysMessageFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    /**
     * 保存七牛云 Token
     */
    override fun getQiNiuTokenSuccess(result: String?) {
        // The result is turned into a string before it is saved, so a null result is stored as the
        // text "null".
        SpUtils.mmkv?.encode("QiNiuToken", "$result")
    }

    override fun getQiNiuTokenFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }
    /**
     * A null result leaves the counts on screen unchanged.
     */
    override fun getServiceProviderNumSuccess(result: AllOrderTypeNumBean?) {
        result?.let {
            showOrderNum(it)
        }
    }

    override fun getServiceProviderNumFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    /**
     * Shows a toast, logs out of the chat client, opens LoginActivity from the current activity,
     * then finishes that activity; the start comes first because it uses that activity as context.
     */
    override fun shouldLogin() {
        MyActivityManager.getInstance().currentActivity.let {
            toast(
                it,
                "登录信息过期，请重新登录账号"
            )
        }
        EMClient.getInstance().logout(false);
        startActivity(Intent(MyActivityManager.getInstance().currentActivity, LoginActivity::class.java))
        MyActivityManager.getInstance().currentActivity.finish()
    }

}
