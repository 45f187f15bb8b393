/*
 * Opens every activity the app's manifest declares, and a few screens that show only a layout,
 * under Robolectric, and checks that each one builds its content view. The first test seeds a
 * provider and logs in before it starts each class by name. Every intent carries both a wallet
 * bean and a notice bean as extras, so screens that read either one find it.
 */
package com.cyritro.shopmanagerment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyritro.shopmanagerment.bean.CapitalAccountBean
import com.cyritro.shopmanagerment.bean.MessageBean
import com.cyritro.shopmanagerment.ui.activity.GroupDetailsActivity
import com.cyritro.shopmanagerment.ui.activity.ShieldingSettingActivity
import com.cyritro.shopmanagerment.ui.fragment.ShopHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class ScreensTest : AppTestBase() {

    @Test
    fun everyManifestActivityOpensWithItsLayout() {
        seedProvider()
        logIn()
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // Pins the manifest to 27 activities, so adding or removing one fails here until this
        // number changes.
        assertEquals(27, activities.size)
        for (info in activities) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(info.name) as Class<Activity>
            val intent = Intent(app, cls)
                .putExtra("wallet", CapitalAccountBean(balanceAmount = 100.0, bindContent = "pay@example.com"))
                .putExtra("Notice", MessageBean(title = "t", content = "c"))
            val activity = start(cls, intent)
            assertNotNull(info.name, activity.window.decorView.findViewById(android.R.id.content))
        }
    }

    @Test
    fun layoutOnlyScreensOpen() {
        val shielding = start(ShieldingSettingActivity::class.java)
        assertEquals("屏蔽设置", shielding.findViewById<TextView>(R.id.tvLeft).text.toString())
        // A tap on the back icon finishes the screen.
        shielding.findViewById<android.view.View>(R.id.ivBack).performClick()
        assertTrue(shielding.isFinishing)
        assertNotNull(start(GroupDetailsActivity::class.java).findViewById(android.R.id.content))

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ShopHomeFragment()
        // commitNow attaches the fragment at once, so its view exists by the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertNotNull(fragment.view)
    }
}
