/*
 * Shows the user's profile page, with avatar, nickname and phone from UserInfo, order counts from
 * AllOrderTypeNumInfo, and rows that open other screens. initUI loads the avatar and wires the
 * clicks once. onResume refills the name and phone, and reloads the avatar only when needed. The
 * order counts refresh only when the fragment is unhidden.
 */
package com.cyritro.shopmanagerment.ui.fragment

import android.Manifest
import android.content.Intent

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseFragment
import com.cyritro.shopmanagerment.bean.UserInfoBean
import com.cyritro.shopmanagerment.constant.AllOrderTypeNumInfo
import com.cyritro.shopmanagerment.constant.UserInfo
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ui.activity.FeedBackActivity
import com.cyritro.shopmanagerment.ui.activity.SettingActivity
import com.cyritro.shopmanagerment.ui.activity.UserInfoActivity
import com.cyritro.shopmanagerment.ui.activity.WalletActivity
import com.cyritro.shopmanagerment.ui.view.BottomContactDialog
import com.cyritro.shopmanagerment.ui.view.CenterHintDialog
import com.cyritro.shopmanagerment.utils.GlideGetCircle
import com.cyritro.shopmanagerment.utils.PermissionsSettingUtils
import com.lxj.xpopup.interfaces.OnSelectListener
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.fragment_mine.view.*
import callPhone

/**
 *@description 我的
 **/
class MineFragment : BaseFragment() {

    override fun setLayoutId(): Int = R.layout.fragment_mine

    override fun cancelRequest() {
    }

    /**
     * This is the only caller of showOrderNum in this class, so initUI and onResume never set the
     * counts.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showOrderNum()
        }
    }

    override fun onResume() {
        super.onResume()

        // The avatar is reloaded only when another screen has set isChangeHeadImg, or when the
        // image view has no drawable or its drawable has no constant state.
        if (UserInfo.isChangeHeadImg || view!!.ivUser.drawable == null
            || view!!.ivUser.drawable.current.constantState == null
        ) {
            Glide.with(this)
                .load(UserInfo.getHeadImg())
                .transform(GlideGetCircle(activity))
                .into(view!!.ivUser)
            // The flag is cleared once the load starts, so later resumes skip the reload until the
            // flag is set again.
            UserInfo.isChangeHeadImg = false
        }
        view!!.tvUser.text = UserInfo.getNickName()
        view!!.tvPhone.text = UserInfo.getPhone()
    }

    override fun initUI() {
        Glide.with(this)
            .load(UserInfo.getHeadImg())
            .transform(GlideGetCircle(activity))
            .into(view!!.ivUser)

        // 标题栏预留状态栏高度
        ImmersionBar.with(this)
            .statusBarView(view!!.mView)
            .init()

        view!!.ivSetting.clicksThrottleFirst().subscribe {
            startActivity(Intent(activity, SettingActivity::class.java))
        }

        view!!.tvUpdate.clicksThrottleFirst().subscribe {
            startActivity(Intent(activity, UserInfoActivity::class.java))
        }

        view!!.rlWallet.clicksThrottleFirst().subscribe {
            startActivity(Intent(activity, WalletActivity::class.java))
        }

        view!!.rlServiceProvider.clicksThrottleFirst().subscribe {
            startActivity(Intent(activity, UserInfoActivity::class.java))
        }

        //拨打电话(联系客服)
        view!!.rlContact.clicksThrottleFirst()
            .compose(RxPermissions(requireActivity()).ensure(Manifest.permission.CALL_PHONE))
            .subscribe { granted ->
                if (granted) {
                    // ensure asks for CALL_PHONE on each click and emits true only if it is
                    // granted. When it is granted, choosing position 0 in this dialog dials the
                    // same number the dialog shows.
                    BottomContactDialog.load(
                        requireContext(),
                        "上午9:00-12:00，下午13:30-18:00",
                        "0000-12345678",
                        OnSelectListener { position, text ->
                            if (position == 0) {
                                activity!!.callPhone("0000-12345678")
                            }
                        })
                } else {
                    // When the permission is denied, position 0 in this dialog opens the app's
                    // permission settings. Any other choice does nothing.
                    CenterHintDialog.load(requireContext(), OnSelectListener { position, text ->
                        if (position == 0) {
                            //去设置
                            PermissionsSettingUtils.toSetting(activity!!)
                        }
                    }, "温馨提示", "您已拒绝应用拨打电话权限，是否在应用权限页打开？", "前往设置")
                }
            }

        //意见反馈
        view!!.rlFeedBack.clicksThrottleFirst().subscribe {
            startActivity(Intent(activity, FeedBackActivity::class.java))
        }
    }

    /**
     * Like every view!! access here, this throws if the fragment's view does not exist yet or has
     * been destroyed.
     */
    fun smoothScrollToPosition() {
        // 滑到顶部
        view!!.scrollView.smoothScrollTo(0, 0)
    }

    private fun showOrderNum() {
        view!!.tvCompletedNum.text = AllOrderTypeNumInfo().getCompletedOrderNum().toString()
        view!!.tvHighOpinionNum.text =
            AllOrderTypeNumInfo().getFiveStarPraiseNum().toString()
    }

    /**
     * This leaves UserInfo untouched, so the next onResume sets the name and phone back to the
     * UserInfo values.
     */
    fun showUserInfo(data: UserInfoBean) {
        Glide.with(this)
            .load(data.headImg)
            .transform(GlideGetCircle(activity))
            .into(view!!.ivUser)
        view!!.tvUser.text = data.nickName
        view!!.tvPhone.text = data.phone
    }
}
