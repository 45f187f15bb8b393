/*
 * Drives the splash and login screens against the test backend. It checks where the splash sends a
 * logged-out or logged-in user, when a code is requested, the order of the login form's checks,
 * what a successful login stores, and the agreement dialog reached from two screens. loginScreen
 * reaches LoginActivity through the splash, as a user does. Each Thread.sleep(1100) lets more than
 * a second pass before the next tap on the same button, so that tap is not dropped as a repeated
 * click.
 */
package com.cyritro.shopmanagerment

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.cyritro.shopmanagerment.base.BaseApplication
import com.cyritro.shopmanagerment.constant.UserInfo
import com.cyritro.shopmanagerment.ui.activity.AboutUsActivity
import com.cyritro.shopmanagerment.ui.activity.LoginActivity
import com.cyritro.shopmanagerment.ui.activity.MainActivity
import com.cyritro.shopmanagerment.ui.activity.SplashActivity
import com.cyritro.shopmanagerment.ui.view.ProgressWebView
import com.cyritro.shopmanagerment.ui.view.UserLinkDialog
import com.cyritro.shopmanagerment.utils.SpUtils
import com.hyphenate.chat.EMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowDialog

class StartLoginTest : AppTestBase() {

    /**
     * A logged-out splash asks for LoginActivity, and the cast fails if it asks for anything else.
     */
    private fun loginScreen() = startNext(start(SplashActivity::class.java)) as LoginActivity

    @Test
    fun splashOpensLoginWhenLoggedOutAndMainWhenLoggedIn() {
        assertTrue(app is BaseApplication)
        val splash = start(SplashActivity::class.java)
        // With no session the splash asks for LoginActivity and finishes itself. The same splash
        // class asks for MainActivity once a seeded provider has logged in.
        assertEquals(LoginActivity::class.java.name, nextStarted(splash))
        assertTrue(splash.isFinishing)

        seedProvider()
        logIn()
        assertEquals(MainActivity::class.java.name, nextStarted(start(SplashActivity::class.java)))
    }

    @Test
    fun getCodeAsksTheServerOnlyForAValidPhone() {
        seedProvider()
        val login = loginScreen()
        val phone = login.findViewById<EditText>(R.id.etLoginPhone)
        val getCode = login.findViewById<TextView>(R.id.btnGetCode)
        // Seven digits fail the screen's phone check, so the hint shows, no code reaches the
        // backend and lastCode stays null.
        phone.setText("1234567")
        getCode.performClick()
        assertEquals("请输入正确的手机号", login.findViewById<TextView>(R.id.tvLoginHit).text.toString())
        assertNull(backend.lastCode("1234567"))

        Thread.sleep(1100)
        phone.setText(PHONE)
        getCode.performClick()
        waitUntil("code sent") { toast() == "验证码已发送" }
        // The backend keeps the last code sent to each phone, and it has six digits. The button
        // then counts down with a label ending in s后重发 and stays disabled.
        assertTrue(backend.lastCode(PHONE)!!.matches(Regex("\\d{6}")))
        waitUntil("countdown") { getCode.text.toString().endsWith("s后重发") }
        assertFalse(getCode.isEnabled)
    }

    @Test
    fun loginNeedsAgreementAndCodeThenStoresTheSessionAndOpensMain() {
        seedProvider()
        val login = loginScreen()
        val hint = login.findViewById<TextView>(R.id.tvLoginHit)
        val button = login.findViewById<Button>(R.id.btnLogin)
        val code = login.findViewById<EditText>(R.id.etLoginCode)
        login.findViewById<EditText>(R.id.etLoginPhone).setText(PHONE)

        // With the agreement box unticked the first check fails. After ticking it, an empty code
        // is refused on the screen and no code is requested.
        button.performClick()
        assertTrue(hint.text.startsWith("请同意"))
        login.findViewById<CheckBox>(R.id.cbService).isChecked = true
        Thread.sleep(1100)
        button.performClick()
        assertEquals("请输入正确的验证码", hint.text.toString())
        assertNull(backend.lastCode(PHONE))

        login.findViewById<TextView>(R.id.btnGetCode).performClick()
        waitUntil("code sent") { backend.lastCode(PHONE) != null }
        // Picks a six-digit code that cannot match: 000000, or 111111 when 000000 happens to be
        // the code that was sent.
        code.setText("000000".takeIf { it != backend.lastCode(PHONE) } ?: "111111")
        Thread.sleep(1100)
        button.performClick()
        waitUntil("wrong code refused") { hint.text.toString() == "验证码错误" }
        // After the server refuses the code, the button is enabled again and shows its idle label,
        // so the user can retry.
        assertTrue(button.isEnabled)
        assertEquals("立即登录", button.text.toString())

        code.setText(backend.lastCode(PHONE))
        Thread.sleep(1100)
        button.performClick()
        waitUntil("main opened") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, nextStarted(login))
        // A successful login stores the login flag, a bearer token, the seeded provider's nickname
        // and enterprise name, a connected chat client and the push alias.
        assertTrue(SpUtils.decodeBoolean("isLogin"))
        assertTrue(SpUtils.decodeString("Authorization").startsWith("bearer "))
        assertEquals("张师傅", UserInfo.getNickName())
        assertEquals("好帮手家政", UserInfo.getEnterPriseName())
        assertTrue(EMClient.getInstance().isConnected)
        assertEquals("provider1", app.getSharedPreferences("jpush", 0).getString("alias", null))
        assertTrue(ShadowLog.getLogsForTag("retrofitBack = ").isEmpty()) // no token or code in the log of a release build
    }

    @Test
    fun serviceAgreementOpensFromLoginAndAboutUsAndBackCloses() {
        val login = loginScreen()
        login.findViewById<TextView>(R.id.tvService).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val title = dialog.findViewById<TextView>(R.id.topTitle)
        // Walks up the title's parents to prove that the dialog's content view is a
        // UserLinkDialog.
        assertTrue(generateSequence<android.view.View>(title) { it.parent as? android.view.View }.any { it is UserLinkDialog })
        assertEquals("服务协议", title.text.toString())
        val web = dialog.findViewById<ProgressWebView>(R.id.webView)
        // From the login screen the web view loads this agreement page. From AboutUs it loads a
        // different page ending in ajjf_privacy.html.
        assertEquals("http://www.merchant.example/treaty/privacy/privacy.html", shadowOf(web).lastLoadedUrl)
        dialog.findViewById<android.view.View>(R.id.ivBack).performClick()
        // The dialog's back icon dismisses it.
        assertFalse(dialog.isShowing)

        val about = start(AboutUsActivity::class.java)
        about.findViewById<TextView>(R.id.tvService).performClick()
        val second = ShadowDialog.getLatestDialog()
        assertTrue(second.isShowing)
        assertTrue(shadowOf(second.findViewById<ProgressWebView>(R.id.webView)).lastLoadedUrl.endsWith("ajjf_privacy.html"))
    }
}
