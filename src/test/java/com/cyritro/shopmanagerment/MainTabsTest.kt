package com.cyritro.shopmanagerment

import android.view.View
import android.widget.TextView
import com.cyritro.shopmanagerment.ui.activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test

class MainTabsTest : AppTestBase() {

    @Test
    fun homeShowsCounts() {
        seedProvider()
        backend.addOrder(status = 1, serviceName = "家电清洗")
        backend.addOrder(status = 2, provider = PHONE, serviceName = "日常保洁")
        logIn()
        val main = start(MainActivity::class.java)
        waitUntil("counts") { main.findViewById<TextView>(R.id.tvNewOrderNum).text == "1" }
        assertEquals("1", main.findViewById<TextView>(R.id.tvWaitForServiceNum).text)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_mine
        idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvCompletedNum).visibility)
    }
}
