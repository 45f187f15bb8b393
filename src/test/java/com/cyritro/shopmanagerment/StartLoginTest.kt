package com.cyritro.shopmanagerment

import com.cyritro.shopmanagerment.ui.activity.LoginActivity
import com.cyritro.shopmanagerment.ui.activity.MainActivity
import com.cyritro.shopmanagerment.ui.activity.SplashActivity
import com.cyritro.shopmanagerment.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartLoginTest : AppTestBase() {

    @Test
    fun splashOpensLoginWhenLoggedOutAndMainWhenLoggedIn() {
        assertTrue(app is BaseApplication)
        val splash = start(SplashActivity::class.java)
        assertEquals(LoginActivity::class.java.name, nextStarted(splash))
        assertTrue(splash.isFinishing)

        seedProvider()
        logIn()
        assertEquals(MainActivity::class.java.name, nextStarted(start(SplashActivity::class.java)))
    }
}
