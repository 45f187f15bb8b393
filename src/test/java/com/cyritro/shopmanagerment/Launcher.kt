package com.cyritro.shopmanagerment

import android.app.Activity
import com.cyritro.shopmanagerment.ui.activity.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app's start under Robolectric (README): the backend replacement with a provider account,
 * orders and notices, then the real Application and SplashActivity, followed wherever the app goes.
 * Run with `mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
class Launcher : AppTestBase() {
    @Test
    fun start() {
        seedProvider(balance = 680.0)
        backend.addOrder(status = 1, serviceName = "家电清洗", communityName = "阳光小区", address = "3栋201", contractPrice = 120.0)
        backend.addOrder(status = 1, serviceName = "日常保洁", communityName = "绿园", address = "5栋102", contractPrice = 80.0)
        backend.addMessage(type = 2, title = "春节服务安排", content = "春节期间照常接单")
        backend.addMessage(type = 2, title = "平台规则更新", content = "请遵守服务规范")
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: break
            activity = startNext(activity, next)
        }
        repeat(50) { idle(); Thread.sleep(20) }
        println("Reached: ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).filter { it.isNotBlank() }.forEach { println("  $it") }
    }
}
