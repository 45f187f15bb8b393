/*
 * Hosts four tab fragments in a single container under a bottom navigation bar, switching tabs by
 * hiding every fragment and showing one, and sets the status bar font for each tab. On every
 * resume it turns push on, registers the user's push alias and asks the presenter for order
 * counts. The presenter answers through the MainView callbacks, which pass the results to the home
 * and mine fragments and store the counts. A weak reference to the latest instance, held in the
 * companion, lets other code ask for a fresh count.
 */
package com.cyritro.shopmanagerment.ui.activity

import androidx.fragment.app.Fragment
import cn.jpush.android.api.JPushInterface
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gyf.immersionbar.ImmersionBar
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.bean.AllOrderTypeNumBean
import com.cyritro.shopmanagerment.bean.UserInfoBean
import com.cyritro.shopmanagerment.constant.AllOrderTypeNumInfo
import com.cyritro.shopmanagerment.constant.UserInfo
import com.cyritro.shopmanagerment.jpush.TagAliasOperatorHelper
import com.cyritro.shopmanagerment.mvp.presenter.MainPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.MainView
import com.cyritro.shopmanagerment.ui.fragment.HomeFragment
import com.cyritro.shopmanagerment.ui.fragment.MineFragment
import com.cyritro.shopmanagerment.ui.fragment.MsgFragment
import com.cyritro.shopmanagerment.ui.fragment.OrderFragment
import kotlinx.android.synthetic.main.activity_main.*
import loge
import toast
import java.lang.ref.WeakReference

class MainActivity : BaseActivity(),MainView{

	/**
	 * These four are set only in initFragment, so they stay null until initUI runs; the callbacks
	 * reach them with ?. for that reason.
	 */
	private var homeFragment: HomeFragment? = null
	private var msgFragment: MsgFragment? = null
	private var orderFragment: OrderFragment? = null
	private var mineFragment: MineFragment? = null

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	private var lastTime:Long = 0
	private lateinit var fragments: ArrayList<Fragment>

	/**
	 * Created on first use with this activity as its view, so its results come back through the
	 * callbacks below.
	 */
	val mainPresenterImpl by lazy {
		MainPresenterImpl(this)
	}

	override fun setLayoutId(): Int = R.layout.activity_main

	override fun cancelRequest() {

	}

	override fun onResume() {
		super.onResume()
		isForeground = true
		setMyAlias()
		mainPresenterImpl.getServiceProviderNum()
	}

	private fun setMyAlias(){
		// Push is set up before the stopped check, and resumed only if it was stopped, before the
		// alias is set.
		JPushInterface.init(applicationContext)
		if(JPushInterface.isPushStopped(applicationContext)){
			JPushInterface.resumePush(applicationContext)
		}
		loge("ji push start", "start")
		val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
		tagAliasBean.alias = UserInfo.getPushAlias()
		tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET
		tagAliasBean.isAliasAction = true
		// Sends the set-alias action with sequence number 1; the alias comes from the stored user
		// info.
		TagAliasOperatorHelper.getInstance().handleAction(applicationContext, 1, tagAliasBean)
		loge("ji push end", "end")
	}

	override fun initUI() {
		current = WeakReference(this)
		initFragment()
		// A null tint list makes the navigation icons show their own colors.
		bottomNavigation.itemIconTintList = null
		bottomNavigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)

		// User info is fetched only when no nickname is stored yet.
		if(UserInfo.getNickName().isEmpty()){
			mainPresenterImpl.getUserInfo()
		}
		mainPresenterImpl.getServiceProviderNum()
	}

	private fun initFragment() {
		fragments = ArrayList()
		// Fragments restored with the activity are reused rather than added a second time.
		val fm = supportFragmentManager
		// After the activity is recreated, the tagged fragment is found and reused; if none is
		// found, the nullable cast gives null and a new one is made.
		fragments.add((fm.findFragmentByTag("HomeFragment") as HomeFragment? ?: HomeFragment()).also { homeFragment = it })
		fragments.add((fm.findFragmentByTag("MsgFragment") as MsgFragment? ?: MsgFragment()).also { msgFragment = it })
		fragments.add((fm.findFragmentByTag("OrderFragment") as OrderFragment? ?: OrderFragment()).also { orderFragment = it })
		fragments.add((fm.findFragmentByTag("MineFragment") as MineFragment? ?: MineFragment()).also { mineFragment = it })

		// Only the first fragment is checked, because all four are added together in one
		// transaction, with the same tags the lookups use.
		if (!fragments[0].isAdded) supportFragmentManager.beginTransaction()
			.add(R.id.content, fragments[0], "HomeFragment")
			.add(R.id.content, fragments[1], "MsgFragment")
			.add(R.id.content, fragments[2], "OrderFragment")
			.add(R.id.content, fragments[3], "MineFragment")
			.commit()

		showFragment(0)
	}

	private fun showFragment(position:Int){
		val fragmentTransaction = supportFragmentManager.beginTransaction()
		// Every fragment is hidden, the chosen one included, and the chosen one is shown again in
		// the same transaction.
		for(i in 0 until fragments.size){
			fragmentTransaction.hide(fragments[i])
		}
		fragmentTransaction.show(fragments[position]).commit()
		// Home (0) gets light status bar text and tabs 1–3 get dark text; any other position has
		// already failed at fragments[position].
		when(position){
			0->{
				transparentStatusBar(true)
			}
			1,2,3->{
				transparentStatusBar(false)
			}
		}
	}

	private fun transparentStatusBar(isTransparent:Boolean){
		if(isTransparent){
			ImmersionBar.with(this)
				.statusBarDarkFont(false).init()
		}else{
			ImmersionBar.with(this)
				.statusBarDarkFont(true).init()
		}
	}

	private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
		when (item.itemId) {
			R.id.navigation_home -> {
				showFragment(0)
				return@OnNavigationItemSelectedListener true
			}
			R.id.navigation_msg -> {
				showFragment(1)
				return@OnNavigationItemSelectedListener true
			}
			R.id.navigation_order -> {
				showFragment(2)
				return@OnNavigationItemSelectedListener true
			}
			R.id.navigation_mine -> {
				showFragment(3)
				return@OnNavigationItemSelectedListener true
			}
		}
		// An unknown item shows home and returns false, so the tapped item is not marked selected.
		showFragment(0)
		false
	}

	override fun onBackPressed() {
		val currentTime = System.currentTimeMillis()
		// Example: presses at 10000 and 11500 ms are 1500 apart, under 2000, so the app exits; if
		// the second press comes at 12500, the gap is 2500, so the toast shows again and lastTime
		// becomes 12500.
		if (currentTime - lastTime < 2000){
			super.onBackPressed()
			finish()
		}else{
			val doubleClickExit = getString(R.string.double_click_exit)
			toast(this, doubleClickExit)
			lastTime = currentTime
		}
	}

	/**
	 * 服务商消息数量
	 */
	override fun getServiceProviderNumSuccess(result: AllOrderTypeNumBean?) {
		// A null result is ignored, with no message shown.
		result?.let {
			homeFragment?.showOrderNum(result)

			// Each count is stored through a new AllOrderTypeNumInfo instance.
			AllOrderTypeNumInfo().putCompletedOrderNum(result.completedOrderNum)
			AllOrderTypeNumInfo().putFiveStarPraiseNum(result.fiveStarPraiseNum)
			AllOrderTypeNumInfo().putNewOrderNum(result.newOrderNum)
			AllOrderTypeNumInfo().putToBeServiceOrderNum(result.toBeServiceOrderNum)
		}
	}

	override fun getServiceProviderNumFailed(errorMessage: String?) {
		// A null message is shown as the text "null".
		toast(this, errorMessage.toString())
	}

	/**
	 * 用户基本信息
	 */
	override fun getUserInfoSuccess(result: UserInfoBean?) {
		result?.let {
			homeFragment?.showUserInfo(result)
			mineFragment?.showUserInfo(result)
		}
	}

	override fun getUserInfoFailed(errorMessage: String?) {
		toast(this, errorMessage.toString())
	}

	companion object {
		@JvmField
		var isForeground = false
		const val KEY_MESSAGE = "message"
		const val KEY_EXTRAS = "extras"
		const val KEY_TITLE = "title"
		const val MESSAGE_RECEIVED_ACTION = "com.cyritro.shopmanagerment.jpush.MESSAGE_RECEIVED_ACTION"

		// The MainActivity created last; its counts are refreshed from outside, e.g. by a push.
		private var current: WeakReference<MainActivity>? = null

		fun getServiceProviderNum(){
			// Does nothing if no instance was recorded, if it has been collected, or if it has
			// been destroyed.
			current?.get()?.takeUnless { it.isDestroyed }?.mainPresenterImpl?.getServiceProviderNum()
		}
	}
}
