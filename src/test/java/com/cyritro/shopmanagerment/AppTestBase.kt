package com.cyritro.shopmanagerment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.ShopBackend
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyritro.shopmanagerment.constant.Constant
import com.cyritro.shopmanagerment.constant.UserInfo
import com.cyritro.shopmanagerment.retorfit.RetrofitHelper
import com.cyritro.shopmanagerment.utils.SpUtils
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs each test against one backend replacement on 127.0.0.1, emptied before every test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    companion object {
        const val PHONE = "13800000000"
        val backend: ShopBackend by lazy { ShopBackend().also { RetrofitHelper.baseUrl = it.start() } }
    }

    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetBackend() {
        backend.reset()
        Constant.showToast = null
        Constant.showToastLong = null
        // UserInfo's getters fall back to values kept in memory by earlier tests of this JVM.
        UserInfo.clean()
        listOf(UserInfo::putChargeName, UserInfo::putHXName, UserInfo::putPushAlias, UserInfo::putPushTag).forEach { it("") }
    }

    /** Seeds the provider account the tests log in as. */
    fun seedProvider(balance: Double = 0.0) = backend.addAccount(
        PHONE, nickName = "张师傅", hxName = "provider1", enterpriseName = "好帮手家政", chargeName = "张三",
        balance = balance
    )

    /** Logs in through the real API and stores the session as LoginActivity does. */
    fun logIn() {
        val api = RetrofitHelper.getInstance()
        api.sendVerifyCode(PHONE).blockingFirst()
        val login = api.doLogin(PHONE, backend.lastCode(PHONE)!!, "verifycode").blockingFirst().data!!
        SpUtils.mmkv?.encode("Authorization", "${login.token_type} ${login.access_token}")
        SpUtils.mmkv?.encode("isLogin", true)
        val user = api.getUserInfo().blockingFirst().data!!
        UserInfo.putPhone(user.phone)
        UserInfo.putNickName(user.nickName ?: "")
        UserInfo.putHXName(user.hxName)
        UserInfo.putPushAlias(user.alias)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the app's requests run (io threads) and their answers land (main looper) until [done]. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get()

    /** Starts the activity the given one asked for, as the system would. */
    fun startNext(from: Activity, intent: Intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun nextStarted(from: Activity): String? =
        (shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.component?.className

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    fun <T : View> T.sized() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    val RecyclerView.held get() = (adapter as BaseQuickAdapter<*, *>).data.size
    val RecyclerView.more get() = (adapter as BaseQuickAdapter<*, *>).loadMoreModule.loadMoreStatus
    /** Taps the failed load-more row, which asks for the page again. */
    fun RecyclerView.retry() = (adapter as BaseQuickAdapter<*, *>).loadMoreModule.loadMoreToLoading()

    fun RecyclerView.scrollToEnd() {
        scrollToPosition(adapter!!.itemCount - 1)
        sized()
        idle()
    }

    fun drag(v: View, vararg moves: Pair<Int, Float>, atX: Float? = null) {
        val t = SystemClock.uptimeMillis()
        moves.forEach { (a, p) -> v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, atX ?: p, if (atX == null) v.height / 2f else p, 0)) }
    }

    fun RecyclerView.pull() {
        scrollToPosition(0)
        val srl = (parent as SwipeRefreshLayout).sized()
        drag(srl, MotionEvent.ACTION_DOWN to 40f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f, atX = 300f)
        assertTrue(srl.isRefreshing)
        idle() // Robolectric runs view animations without a draw pass, so the spinner's end hook is called as that pass would
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(srl.getChildAt(1 - srl.indexOfChild(this)))
    }
}
