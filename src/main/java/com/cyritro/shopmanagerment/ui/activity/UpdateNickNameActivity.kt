/*
 * Edits the user's nick name and submits it through UserInfoPresenterImpl, which reports back
 * through the UserInfoView callbacks. The field starts with the stored name, and a text watcher
 * greys out and disables the commit button whenever the field is empty. Commit rejects an empty or
 * unchanged name with a toast; otherwise it requests an update of the nickName field. On success
 * the name is saved to UserInfo and the screen closes; on failure the message goes to
 * SignUtils.requestError.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.constant.UserInfo
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ktx.string
import com.cyritro.shopmanagerment.mvp.presenter.UserInfoPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.UserInfoView
import com.cyritro.shopmanagerment.retorfit.SignUtils
import kotlinx.android.synthetic.main.activity_update_nick_name.*
import getColorResources
import toast

//修改昵称
class UpdateNickNameActivity:BaseActivity(),UserInfoView{
    /**
     * Created on first use, with this activity as the view that receives the update callbacks.
     */
    private val userInfoPresenterImpl by lazy { UserInfoPresenterImpl(this) }
    override fun setLayoutId()= R.layout.activity_update_nick_name

    override fun cancelRequest() {
    }

    override fun initUI() {
        immersionBar.apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            init()
        }
        tvLeft.text=getString(R.string.text_update_nick_name)
        tvRight.text=getString(R.string.text_commit)
        tvRight.visibility=View.VISIBLE
        etNickName.setText(UserInfo.getNickName())
        ivBack.clicksThrottleFirst().subscribe {finish()}
        // Added after setText above, so filling in the stored name does not run it; it reacts only
        // to later edits.
        etNickName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    tvRight.setTextColor(resources.getColorResources(R.color.colorTextBlackB3))
                    tvRight.isEnabled=false
                }else{
                    tvRight.setTextColor(resources.getColorResources(R.color.colorTextEF4))
                    tvRight.isEnabled=true
                }
            }
        })
        tvRight.clicksThrottleFirst().subscribe {
            if (etNickName.string().isEmpty()) {
                toast(this@UpdateNickNameActivity,etNickName.hint.toString())
            }else if (etNickName.string()==UserInfo.getNickName()){
                toast(this@UpdateNickNameActivity,"重复昵称，请重新输入")
            }else{
                userInfoPresenterImpl.updateUserInfo("nickName",etNickName.string())
            }
        }
        // Clearing fires onTextChanged with empty text, which disables the commit button.
        ivClose.clicksThrottleFirst().subscribe { etNickName.setText("") }
    }

    override fun updateUserInfoSuccess(result: String?) {
        toast(this, "修改成功")
        // The local copy changes only after the request succeeds, so a failure leaves the stored
        // name as it was.
        UserInfo.putNickName(etNickName.string())
        finish()
    }

    override fun updateUserInfoFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }
}
