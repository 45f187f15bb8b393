/*
 * Covers the provider's wallet: opening it from the Mine tab, the prompt shown when no account is
 * bound, applying to withdraw, binding a withdrawal account with an SMS code, and paging
 * withdrawal records. It also unit-checks CashierInputFilter, WithdrawalAdapter and the wallet
 * presenters. Each test sets the test backend's account state (balance, binding, records)
 * directly, then reads it back after the screens act. A TestScheduler replaces RxJava's
 * computation scheduler around each test, so throttled taps and the code countdown move only when
 * the test advances the clock, as tap does by one second after every click.
 */
package com.cyritro.shopmanagerment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import backend.Binding
import backend.WithdrawRecord
import com.cyritro.shopmanagerment.adapter.WithdrawalAdapter
import com.cyritro.shopmanagerment.bean.AccountWithdrawRecordBean
import com.cyritro.shopmanagerment.bean.CapitalAccountBean
import com.cyritro.shopmanagerment.bean.HttpResult
import com.cyritro.shopmanagerment.mvp.presenter.WalletPresenterImpl
import com.cyritro.shopmanagerment.mvp.presenter.WithdrawalAccountPresenterImpl
import com.cyritro.shopmanagerment.mvp.presenter.WithdrawalNotePresenterImpl
import com.cyritro.shopmanagerment.mvp.presenter.WithdrawalPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.WalletView
import com.cyritro.shopmanagerment.mvp.view.WithdrawalAccountView
import com.cyritro.shopmanagerment.mvp.view.WithdrawalNoteView
import com.cyritro.shopmanagerment.mvp.view.WithdrawalView
import com.cyritro.shopmanagerment.ui.activity.MainActivity
import com.cyritro.shopmanagerment.ui.activity.WithdrawalAccountActivity
import com.cyritro.shopmanagerment.ui.activity.WithdrawalNoteActivity
import com.cyritro.shopmanagerment.utils.CashierInputFilter
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

class WalletTest : AppTestBase() {
    private val clock = TestScheduler() // the clock of click throttling and the code countdown

    /**
     * Runs before each test, so Rx timers created during it, such as click throttling, use the
     * test clock.
     */
    @Before
    fun useClock() = RxJavaPlugins.setComputationSchedulerHandler { clock }

    /**
     * Runs after each test, so the handler does not carry over into later tests.
     */
    @After
    fun dropClock() = RxJavaPlugins.setComputationSchedulerHandler(null)


    /** A tap, then a second passes (so the next tap on the same view counts). */
    private fun tap(view: View) {
        view.performClick()
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        idle()
    }

    /**
     * Clears the field, then appends one character at a time, so an input filter judges each
     * keystroke as it would a user's. A single setText would hand the filter the whole string at
     * once.
     */
    private fun type(field: EditText, text: String) {
        field.setText("")
        text.forEach { field.append(it.toString()) }
    }

    /**
     * Binds the account directly on the backend, skipping the SMS code that the account screen
     * asks for. bindType 2 is what the screens show as 支付宝.
     */
    private fun bind() {
        backend.account(PHONE)!!.binding = Binding(90, "zs@alipay.com", "张三", PHONE, 2)
    }

    /**
     * Selects the Mine tab, taps the wallet row and launches the wallet screen. It then waits
     * until the screen shows the backend balance, e.g. 350.5 as ￥350.5.
     */
    private fun openWallet(): Activity {
        val main = start(MainActivity::class.java)
        main.view<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_mine
        idle()
        tap(main.view(R.id.rlWallet))
        return startNext(main).also { w -> waitUntil("balance") { w.view<TextView>(R.id.tvBalanceNum).text.toString() == "￥${backend.account(PHONE)!!.balance}" } }
    }

    /**
     * Gives the content view of the latest dialog while that dialog is showing, and null once it
     * is dismissed or if none was shown.
     */
    private fun hint(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.tvContent)

    /**
     * Pausing and then resuming the wallet runs its resume path again, which is how it picks up a
     * balance or binding changed on the backend.
     */
    private fun resume(a: Activity) = getInstrumentation().run { callActivityOnPause(a); callActivityOnResume(a) }

    /**
     * Gives the texts of each child the RecyclerView holds now, one list per row. Rows not yet
     * laid out are missing, so callers scroll first.
     */
    private fun rows(rv: RecyclerView): List<List<String>> =
        (0 until rv.childCount).map { texts(rv.getChildAt(it)) }

    @Test
    fun walletShowsBalanceAndLeadsToAccountSetupUntilBound() {
        seedProvider(balance = 350.5)
        logIn()
        val wallet = openWallet()
        // With no binding, both buttons show the same prompt. Its confirm button closes the dialog
        // and opens account setup.
        for (id in listOf(R.id.tvApplyForWithdrawal, R.id.tvViewDetails)) {
            tap(wallet.view(id))
            assertEquals("您还未设置提现账户，请先设置提现账户", (hint() as TextView).text)
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvEnter))
            assertNull(hint())
            assertEquals(WithdrawalAccountActivity::class.java.name, nextStarted(wallet))
        }
        bind()
        // Changes made behind the open screen appear only after it resumes.
        backend.account(PHONE)!!.balance = 420.0
        resume(wallet)
        waitUntil("new balance") { wallet.view<TextView>(R.id.tvBalanceNum).text.toString() == "￥420.0" }
        tap(wallet.view(R.id.tvApplyForWithdrawal))
        assertEquals("支付宝(zs@alipay.com)", startNext(wallet).view<TextView>(R.id.tvAliPay).text)
        tap(wallet.view(R.id.tvViewDetails))
        assertEquals(WithdrawalNoteActivity::class.java.name, nextStarted(wallet))
        assertNull(hint())
    }

    @Test
    fun withdrawRefusesUnder100AndAppliesTheWholeBalance() {
        seedProvider(balance = 350.5)
        bind()
        logIn()
        val wallet = openWallet()
        tap(wallet.view(R.id.tvApplyForWithdrawal))
        val w = startNext(wallet)
        assertEquals("可提现余额：350.5", w.view<TextView>(R.id.tvBalanceHint).text)
        val amount = w.view<EditText>(R.id.etWithdrawalNum)
        // The filter drops the letter and leaves 50. The screen refuses 50 as not above 100 before
        // sending any request.
        type(amount, "5a0")
        assertEquals("50", amount.text.toString())
        tap(w.view(R.id.btnWithdrawal))
        assertEquals("输入的取款金额必须大于100元", toast())
        tap(w.view(R.id.btnWithdrawalAll))
        assertEquals("350.5", amount.text.toString())
        tap(w.view(R.id.btnWithdrawal))
        waitUntil("applied") { w.isFinishing }
        assertEquals("申请提现成功，请等待审核", toast())
        val acc = backend.account(PHONE)!!
        // The whole balance leaves the account as one record with status 1, which the adapter
        // shows as 审核中.
        assertEquals(0.0, acc.balance, 0.0)
        assertEquals(listOf(1 to 350.5), acc.withdrawals.map { it.status to it.cashOutAmount })
    }

    @Test
    fun accountScreenSendsCodeAndSavesBindingWithTheRightCode() {
        seedProvider()
        logIn()
        val wallet = openWallet()
        tap(wallet.view(R.id.tvAccount))
        val a = startNext(wallet)
        val send = a.view<TextView>(R.id.tvSendCode)
        type(a.view(R.id.etPhone), "1391234567")
        tap(send)
        assertEquals("请输入正确的手机号", toast())
        type(a.view(R.id.etPhone), "13912345678")
        tap(send)
        waitUntil("code sent") { toast() == "验证码已发送" }
        val code = backend.lastCode("13912345678")!!
        // The label counts down on the test clock. Advancing the clock by the 58 seconds left ends
        // the countdown, turns the label to 点击重发 and enables the button again.
        assertEquals("58s后重发", send.text.toString())
        assertFalse(send.isEnabled)
        clock.advanceTimeBy(58, TimeUnit.SECONDS)
        idle()
        assertEquals("点击重发", send.text.toString())
        assertTrue(send.isEnabled)
        tap(a.view(R.id.btnCommit))
        assertEquals("请输入支付宝账号", toast())
        type(a.view(R.id.etAliPayAccount), "zs@alipay.com")
        type(a.view(R.id.etUserName), "张三")
        // Types a six-digit code that is sure to be wrong. The refusal leaves the account unbound.
        type(a.view(R.id.etCode), if (code == "000000") "111111" else "000000")
        tap(a.view(R.id.btnCommit))
        waitUntil("wrong code") { toast() == "验证码错误" }
        assertNull(backend.account(PHONE)!!.binding)
        type(a.view(R.id.etCode), code)
        tap(a.view(R.id.btnCommit))
        waitUntil("bound") { a.isFinishing }
        assertEquals("绑定账号成功", toast())
        val b = backend.account(PHONE)!!.binding!!
        // The saved binding holds the typed account and name, the phone the code was sent to, and
        // bindType 2.
        assertEquals(listOf("zs@alipay.com", "张三", "13912345678", "2"), listOf(b.bindContent, b.bindPersonName, b.bindPersonPhone, "${b.bindType}"))
    }

    @Test
    fun recordsShowEmptyViewThenPageByPage() {
        seedProvider()
        bind()
        logIn()
        val wallet = openWallet()
        tap(wallet.view(R.id.tvViewDetails))
        val empty = startNext(wallet)
        repeat(25) { idle(); Thread.sleep(20) } // the empty answer changes nothing to wait for
        assertTrue("未查询到提现明细记录哦~" in texts(empty.window.decorView))
        val acc = backend.account(PHONE)!!
        // Adds twelve records, it = 0 to 11: id 1000+it, bindType alternating 1 and 2, status it %
        // 3, dated May 1 to 12, amount 100+it. Row 0 is expected to be it = 11: bindType 2 (支付宝),
        // status 2 (提现成功, blue), ￥111.0. The last row is it = 0: bindType 1 (微信), status 0 (提现失败),
        // ￥100.0.
        repeat(12) { acc.withdrawals += WithdrawRecord(1000 + it, 1 + it % 2, it % 3, "欧阳娜娜", "2024-05-%02d 10:00".format(it + 1), 100.0 + it) }
        tap(wallet.view(R.id.tvViewDetails))
        val notes = startNext(wallet)
        val rv = notes.view<RecyclerView>(R.id.recyclerView)
        val data = (rv.adapter as WithdrawalAdapter).data
        // The first request brings ten records. Scrolling to position 10 asks for the next page,
        // which brings the last two.
        waitUntil("first page") { data.size == 10 }
        assertEquals(listOf("提现-到支付宝  (欧***)", "2024-05-12 10:00", "￥111.0", "提现成功"), rows(rv)[0])
        assertEquals(Color.parseColor("#3787EA"), rv.getChildAt(0).findViewById<TextView>(R.id.tvState).currentTextColor)
        rv.scrollToPosition(10)
        waitUntil("second page") { data.size == 12 }
        rv.scrollToPosition(11)
        idle()
        assertEquals(listOf("提现-到微信  (欧***)", "2024-05-01 10:00", "￥100.0", "提现失败"), rows(rv).last())
        // Paging only reads, so the backend still holds the same twelve records.
        assertEquals(12, acc.withdrawals.size)
    }

    @Test
    fun cashierInputFilterKeepsMoneyOnly() {
        val field = EditText(app).apply { filters = arrayOf(CashierInputFilter()) }
        // Each case is typed one key at a time. A third decimal is dropped (12.345 gives 12.34),
        // and a second dot is dropped (1.2.3 gives 1.23). A leading dot, letters, signs and spaces
        // are dropped too, while leading zeros stay (007).
        for ((typed, kept) in listOf("12.345" to "12.34", "1.2.3" to "1.23", ".5" to "5", "a-1 0" to "10", "007" to "007")) {
            type(field, typed)
            assertEquals(typed, kept, field.text.toString())
        }
        type(field, "12.34")
        // Tests edits inside existing text: a digit before the dot is accepted and gives 912.34,
        // but a second dot is refused.
        field.text.insert(0, "9")
        field.text.insert(1, ".")
        assertEquals("912.34", field.text.toString())
        // Replacing the whole text with a three-decimal value is refused outright rather than
        // trimmed, so the text stays 912.34. Replacing it with 7.5 passes.
        field.text.replace(0, 6, "7.555")
        assertEquals("912.34", field.text.toString())
        field.text.replace(0, 6, "7.5")
        assertEquals("7.5", field.text.toString())
    }

    @Test
    fun withdrawalAdapterMapsChannelsAndStates() {
        // Rows are (bindType, status) pairs. Types 1, 2 and any other read 微信, 支付宝 and 其他.
        // Statuses 0, 1, 2 and any other read 提现失败 (red), 审核中 (green), 提现成功 (blue) and 未知 (red).
        // Names keep their first character and star the rest, e.g. 王小二 shows as 王**. Amounts are
        // 100.5 times the row number.
        val items = listOf(1 to 0, 2 to 1, 3 to 2, 0 to 7).mapIndexed { i, (type, state) ->
            AccountWithdrawRecordBean(type, state, listOf("李", "王小二", "欧阳娜娜", "")[i], "2024-06-0${i + 1}", 100.5 * (i + 1))
        }
        val rv = RecyclerView(app).apply { layoutManager = LinearLayoutManager(app); adapter = WithdrawalAdapter(R.layout.item_withdrawal, items.toMutableList()) }
        // Measuring and laying out by hand makes the RecyclerView create its rows without an
        // activity.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 3000)
        assertEquals(listOf(
            listOf("提现-到微信  (李)", "2024-06-01", "￥100.5", "提现失败"),
            listOf("提现-到支付宝  (王**)", "2024-06-02", "￥201.0", "审核中"),
            listOf("提现-到其他  (欧***)", "2024-06-03", "￥301.5", "提现成功"),
            listOf("提现-到其他  ()", "2024-06-04", "￥402.0", "未知")), rows(rv).take(4))
        assertEquals(listOf("#EF4E45", "#6AC825", "#3787EA", "#EF4E45").map { Color.parseColor(it) },
            (0 until 4).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvState).currentTextColor })
    }

    @Test
    fun walletPresentersPassOnlyCodeZeroAsSuccess() {
        val calls = mutableListOf<String>()
        // Builds each view as a dynamic proxy that records every call as the method name plus its
        // first argument, or that argument's msg when it is an HttpResult, and returns null.
        fun <T> view(cls: Class<T>): T = cls.cast(Proxy.newProxyInstance(cls.classLoader, arrayOf(cls)) { _, m, a ->
            calls += "${m.name}:${(a[0] as? HttpResult<*>)?.msg ?: a[0]}"; null })
        val bean = CapitalAccountBean(balanceAmount = 9.0)
        WalletPresenterImpl(view(WalletView::class.java)).run {
            // Code 0 passes the data to the success method. Any other code, or a null result, goes
            // to the failed method.
            getCapitalAccountSuccess(HttpResult("0", data = bean)); getCapitalAccountSuccess(HttpResult("50", "过期")); getCapitalAccountFailed(null)
        }
        WithdrawalPresenterImpl(view(WithdrawalView::class.java)).run {
            applyWithdrawSuccess(HttpResult("0", data = "申请成功")); applyWithdrawSuccess(HttpResult("1", "余额不足"))
        }
        WithdrawalNotePresenterImpl(view(WithdrawalNoteView::class.java)).run {
            // For the record list and the code request, a null result makes no view call at all,
            // as the expected list shows. For the binding save, a null result reaches the failed
            // method.
            accountWithdrawRecordSuccess(HttpResult("50", "过期")); accountWithdrawRecordSuccess(null)
        }
        WithdrawalAccountPresenterImpl(view(WithdrawalAccountView::class.java)).run {
            saveAccountBindDetailSuccess(HttpResult("0", data = "绑定成功")); saveAccountBindDetailSuccess(HttpResult("1", "验证码错误"))
            saveAccountBindDetailSuccess(null); getCodeSuccess(HttpResult("0", "已发送")); getCodeSuccess(HttpResult("2", "太频繁")); getCodeSuccess(null)
        }
        assertEquals(listOf("getCapitalAccountSuccess:$bean", "getCapitalAccountFailed:过期", "getCapitalAccountFailed:null",
            "applyWithdrawSuccess:申请成功", "applyWithdrawFailed:余额不足", "accountWithdrawRecordFailed:过期",
            "saveAccountBindDetailSuccess:绑定成功", "saveAccountBindDetailFailed:验证码错误", "saveAccountBindDetailFailed:null",
            "getCodeSuccess:已发送", "getCodeFailed:太频繁"), calls)
    }

    @Test
    fun withdrawChecksAmountsAndScreensShowServerRefusals() {
        seedProvider(balance = 350.5)
        bind()
        logIn()
        val wallet = openWallet()
        tap(wallet.view(R.id.tvApplyForWithdrawal))
        val w = startNext(wallet)
        val amount = w.view<EditText>(R.id.etWithdrawalNum)
        // An empty field and 99.99 fail the lower bound, and 350.51 exceeds the 350.5 shown. All
        // three are refused on the screen.
        for ((typed, said) in listOf("" to "输入的取款金额必须大于100元", "99.99" to "输入的取款金额必须大于100元", "350.51" to "输入金额不可超过可提现金额")) {
            type(amount, typed)
            tap(w.view(R.id.btnWithdrawal))
            assertEquals(typed, said, toast())
        }
        val acc = backend.account(PHONE)!!
        // Lowering the balance behind the open screen lets 100 pass the screen's checks, so the
        // server's refusal is what shows. The balance and records stay as they were, and the
        // screen stays open.
        acc.balance = 50.0
        type(amount, "100")
        tap(w.view(R.id.btnWithdrawal))
        waitUntil("refusal") { toast() == "提现金额不能超过可提现余额" }
        assertFalse(w.isFinishing)
        assertEquals(50.0, acc.balance, 0.0)
        assertTrue(acc.withdrawals.isEmpty())
        tap(wallet.view(R.id.tvViewDetails))
        // Tokens are revoked after the tap but before the record screen starts, so that screen's
        // first request carries a revoked token. The screen then shows the expiry toast and its
        // empty view.
        backend.expireTokens()
        val notes = startNext(wallet)
        waitUntil("expired") { toast() == "登录信息过期" }
        assertTrue("未查询到提现明细记录哦~" in texts(notes.window.decorView))
    }

    @Test
    fun accountFormChecksEachFieldBeforeAsking() {
        seedProvider()
        logIn()
        val wallet = openWallet()
        tap(wallet.view(R.id.tvAccount))
        val a = startNext(wallet)
        tap(a.view(R.id.tvSendCode))
        assertEquals("请输入正确的手机号", toast())
        // A refused phone leaves the send button enabled, with no countdown.
        assertTrue(a.view<View>(R.id.tvSendCode).isEnabled)
        // Clears the name field so the name check can fail in its turn.
        type(a.view(R.id.etUserName), "")
        val steps = listOf(R.id.etAliPayAccount to "zs@alipay.com", R.id.etPhone to "12912345678", R.id.etPhone to "13912345678",
            R.id.etUserName to "张三", R.id.etCode to "123456")
        val said = listOf("请输入支付宝账号", "请输入正确的手机号", "请输入正确的手机号", "请输入真实姓名", "请输入验证码")
        // Each commit shows the first check that fails, then that field is filled: Alipay account,
        // then phone, then name, then code. 12912345678 is refused too, so a second phone is
        // typed. The loop ends without a commit that carries the code.
        steps.zip(said).forEach { (step, hint) ->
            tap(a.view(R.id.btnCommit))
            assertEquals(hint, toast())
            type(a.view(step.first), step.second)
        }
        // Nothing reached the backend: no binding was saved and no code was sent.
        assertNull(backend.account(PHONE)!!.binding)
        assertNull(backend.lastCode("13912345678"))
    }
}
