/*
 * Runs phone-number login by SMS code, then loads the user profile, signs in to the EMClient chat
 * service and registers a push alias before opening MainActivity. Control passes along a chain of
 * presenter callbacks: login stores the Authorization header and calls getUserInfo, whose success
 * saves the profile and starts the chat login, whose success opens the main screen. Every failure
 * callback calls reLogin to re-enable the login button that the click handler disabled. A
 * 59-second Flowable countdown throttles code requests, and its Subscription is kept so
 * cancelRequest can stop it.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.CAMERA
import android.Manifest.permission.INTERNET
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.bean.HttpPost
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.bean.LoginBean
import com.cyritro.shopmanagerment.bean.UserInfoBean
import com.cyritro.shopmanagerment.constant.UserInfo
import com.cyritro.shopmanagerment.hx.DemoHelper
import com.cyritro.shopmanagerment.jpush.TagAliasOperatorHelper
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ktx.string
import com.cyritro.shopmanagerment.mvp.presenter.LoginPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.LoginView
import com.cyritro.shopmanagerment.retorfit.SignUtils
import com.cyritro.shopmanagerment.ui.view.UserLinkDialog
import com.cyritro.shopmanagerment.utils.SpUtils
import com.blankj.utilcode.util.SpanUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

import getColorResources
import isMobileExact
import loge
import toast

class LoginActivity : BaseActivity(), LoginView {
    companion object {
        fun toLoginActivity(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // NEW_TASK lets a non-activity context such as a service start this screen, and
            // CLEAR_TOP removes any activities stacked above an existing login instance.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Set in the countdown's onSubscribe and read only by cancelRequest; it stays null until the
     * first code request starts a timer.
     */
    private var countdown: Subscription? = null

    override fun cancelRequest() {
        countdown?.cancel()
    }

    override fun initUI() {
        // Pre-fills the last phone number saved by getUserInfoSuccess.
        etLoginPhone.setText(UserInfo.getPhone())
        immersionBar.run {
            fitsSystemWindows(true)
            statusBarDarkFont(true) //修改状态栏字体颜色为黑色
            init()
        }
        initBind()

        //多个不同样式的Span
        SpanUtils.with(tvService)
            .append("登录前请您阅读并同意")
            .setForegroundColor(Color.parseColor("#b3b3b3"))
            .append("《服务协议及隐私政策》")
            .setForegroundColor(Color.parseColor("#13B5F0"))
            .create()

        initPermissions()

        // Each time this screen is set up it drops the saved session, so no earlier token is kept
        // once the user is back at login.
        SpUtils.mmkv?.encode("isLogin", false)
        SpUtils.mmkv?.remove("Authorization")
    }

    private fun initBind() {
        //获取验证码
        btnGetCode.clicksThrottleFirst()
            .subscribe {
                val phone = string(etLoginPhone)
                loge("btnGetCode", string(etLoginPhone))
                // The countdown starts and the code is requested only for a number that passes
                // isMobileExact; otherwise the message is shown through getCodeFailed and the
                // button stays usable.
                if (phone.isMobileExact()) {
                    tvLoginHit.text = ""
                    timer()
                    loginPresenter.getCode(string(etLoginPhone))
                } else {
                    getCodeFailed("请输入正确的手机号")
                }
            }
        tvService.clicksThrottleFirst().subscribe {
            //查看服务协议
            UserLinkDialog.load(
                this@LoginActivity,
                "服务协议",
                "http://www.merchant.example/treaty/privacy/privacy.html"
            )
        }
        //登录
        btnLogin.clicksThrottleFirst()
            .subscribe {
                // Checks run in order: phone, agreement checkbox, non-empty code. The first one
                // that fails shows its message through loginFailed, which also calls reLogin, and
                // no request is sent.
                if (!string(etLoginPhone).isMobileExact()) {
                    loginFailed("请输入正确的手机号")
                    return@subscribe
                }
                if (!cbService.isChecked) {
                    loginFailed("请同意家院里商户版服务协议")
                    return@subscribe
                }
                if (string(etLoginCode).isEmpty()) {
                    loginFailed("请输入正确的验证码")
                    return@subscribe
                }
                //重置登录状态
                tvLoginHit.text = ""
                // The button stays gray and disabled until loginFailed, getUserInfoFailed or
                // loginHX calls reLogin, which blocks repeat submits while a request is in flight.
                btnLogin.setBackgroundResource(R.drawable.shape_bg_gray_20)
                btnLogin.isEnabled = false
                btnLogin.text = "登录中..."
                btnLogin.setTextColor(resources.getColorResources(R.color.colorTextBlack33))
                loginPresenter
                    .login(string(etLoginPhone), string(etLoginCode))
            }
    }

    override fun loginSuccess(result: LoginBean?) {
        // Builds the header value as "<token_type> <access_token>", e.g. "Bearer abc". With a null
        // result the template gives "null null".
        SpUtils.mmkv?.encode("Authorization", "${result?.token_type} ${result?.access_token}")
        SpUtils.mmkv?.encode("isLogin", true)
        // The next step of the chain; the Authorization value stored just above is written before
        // this request is made.
        loginPresenter.getUserInfo()
    }

    override fun loginFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
        tvLoginHit.text = errorMessage
        reLogin()
    }

    override fun getCodeSuccess(result: HttpResult<HttpPost>) {
        toast("验证码已发送")
    }

    override fun getCodeFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
        tvLoginHit.text = errorMessage
    }

    override fun getUserInfoSuccess(result: UserInfoBean?) {
        result?.apply {
            UserInfo.putHeadImg(headImg)
            UserInfo.putEnterPriseName(enterpriseName)
            UserInfo.putChargeName(chargeName)
            UserInfo.putPhone(phone)
            UserInfo.putHXName(hxName)
            // A null nickname falls back to a default label and a null birthday to an empty
            // string; the other fields are stored as received.
            UserInfo.putNickName(nickName ?: "昵称")
            UserInfo.putBirthday(birthday ?: "")
            UserInfo.putGender(gender)
            UserInfo.putPushTag(tag)
            UserInfo.putPushAlias(alias)
            loginHX(this)
            //设置推送
            setMyAlias(alias)
        }

        // Set even when result is null, after the profile writes above.
        UserInfo.isChangeHeadImg = true
    }

    override fun getUserInfoFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
        reLogin()
    }

    /**
     * Lazy, so the presenter is created on first use from a click handler or callback, not when
     * the activity is constructed.
     */
    private val loginPresenter: LoginPresenterImpl by lazy { LoginPresenterImpl(this) }

    /**
     * 设置推送
     */
    private fun setMyAlias(alias: String?) {
        // Initializes the push client before the alias is set, since this is its first use on this
        // path.
        JPushInterface.init(applicationContext)
        loge("ji push start", "start")
        val aliasBean = TagAliasOperatorHelper.TagAliasBean()
        aliasBean.alias = alias
        aliasBean.action = TagAliasOperatorHelper.ACTION_SET
        aliasBean.isAliasAction = true
        // Sends the alias as a set action; the result is handled inside TagAliasOperatorHelper.
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, 1, aliasBean)
        loge("ji push end", "end")
    }

    /**
     * Undoes the disabled state set in the login click handler, restoring the red background,
     * white text and label.
     */
    fun reLogin() {
        btnLogin.setBackgroundResource(R.drawable.shape_bg_red_20)
        btnLogin.isEnabled = true
        btnLogin.text = "立即登录"
        btnLogin.setTextColor(resources.getColorResources(R.color.colorWhite))
    }

    private fun timer() {
        //重发验证码的倒计时秒数
        val time = 59L

        // Emits 0, 1, 2, … one second apart, starting at once. take(59) keeps 59 ticks and map
        // turns them into 59, 58, … 1, so the button shows "59s" first and "1s" last before
        // onComplete.
        Flowable.interval(0, 1, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .take(time)
            .map { t -> time - t }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                override fun onSubscribe(s: Subscription?) {
                    // Kept so cancelRequest can stop the countdown. The button is disabled here,
                    // before the first tick arrives.
                    countdown = s
                    btnGetCode?.isEnabled = false
                    // Requests without limit so the interval is never held back.
                    s?.request(Long.MAX_VALUE)
                }

                override fun onNext(seconds: Long) {
                    //改变Span显示不同的颜色
                    SpanUtils.with(btnGetCode)
                        .append("${seconds}s")
                        .setForegroundColor(Color.parseColor("#EF4E45"))
                        .append("后重发")
                        .setForegroundColor(Color.parseColor("#999999"))
                        .create()
                }

                override fun onComplete() {
                    // Re-enables the button after the last tick so a new code can be requested.
                    btnGetCode?.text = "点击重发"
                    btnGetCode?.isEnabled = true
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }
            })
    }

    //返回桌面而不是关闭登录页
    override fun onBackPressed() {
        // Sends the app to the home screen instead of finishing, so the login screen stays in its
        // task.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    /**
     * 登录环信
     * @param bean userInfoBean
     */
    private fun loginHX(bean: UserInfoBean) {
        loge("getHXName", UserInfo.getHXName())
        // Restores the login button before the chat login starts, so the user can try again if
        // onError runs.
        reLogin()
        EMClient.getInstance().login(bean.hxName, "<hx-password>", object : EMCallBack {
            //回调 登录聊天服务器成功的提示
            override fun onSuccess() {
                // 加载所有会话到内存
                EMClient.getInstance().groupManager().loadAllGroups()
                // Groups and conversations are loaded into memory before MainActivity is opened.
                EMClient.getInstance().chatManager().loadAllConversations()
                // Reads the values that getUserInfoSuccess stored just before calling this method.
                SpUtils.encode("HX_USER_ID", UserInfo.getHXName())
                SpUtils.encode("HX_USER_NICK_NAME", UserInfo.getNickName())
                SpUtils.encode("HX_HEAD_IMAGE", UserInfo.getHeadImg())
                updateHxUser(bean)
                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                startActivity(intent)
                // Finishing removes the login screen, so back from MainActivity does not return
                // here.
                finish()
                Log.d("EMClient", "登录聊天服务器成功！")
            }

            //回调 登录聊天服务器失败的提示
            override fun onError(code: Int, message: String) {
                Log.d("EMClient", "登录聊天服务器失败！")
                // Only the toast is posted through runOnUiThread; the user stays on this screen.
                runOnUiThread { toast("登录聊天服务器失败：$message") }
            }

            override fun onProgress(progress: Int, status: String) {

            }

        })
    }

    private fun initPermissions() {
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits a single Boolean that is true only when every listed permission is
        // granted.
        rxPermissions
            .request(
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE,
                CAMERA,
                RECORD_AUDIO,
                CALL_PHONE, INTERNET
            )
            .subscribe { isAccept ->
                if (!isAccept) {
                    // Denial only warns. Login still goes ahead.
                    toast("您还有部分权限未授予，部分功能将无法使用")
                }
            }
    }

    /**
     * 更新用户信息
     */
    private fun updateHxUser(bean: UserInfoBean) {
        // Any error from the profile updates is caught and logged, so onSuccess still goes on to
        // open MainActivity.
        try {
            //nickname
            DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(bean.nickName)
            //head image url
            DemoHelper.getInstance().userProfileManager.setCurrentUserAvatar(bean.headImg)
            // Stores the chat user name in lower case.
            DemoHelper.getInstance().setCurrentUserName(bean.hxName.lowercase())
        } catch (e: Exception) {
            loge("聊天用户信息更新失败", e.toString())
        } catch (it: Throwable) {
            loge("聊天用户信息更新失败", it.toString())
        }
    }
}
