/*
 * Robolectric tests of the mine tab and the screens it opens: profile and order counts, the
 * contact dialog and call permission, and profile editing with avatar upload, birthday and gender.
 * They also cover nickname, feedback with an optional image, cache cleaning, about and logout,
 * plus unit checks of UserInfo, AllOrderTypeNumInfo and DataCleanManager. Tests log in through the
 * backend replacement, wait for the upload token before opening the tab, then drive taps and
 * dialogs on the main looper. Results are compared across the screen, local storage and the
 * backend's saved account or feedback.
 */
package com.cyritro.shopmanagerment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Evaluation
import cn.jpush.android.api.JPushInterface
import com.cyritro.shopmanagerment.constant.AllOrderTypeNumInfo
import com.cyritro.shopmanagerment.constant.UserInfo
import com.cyritro.shopmanagerment.ui.activity.AboutUsActivity
import com.cyritro.shopmanagerment.ui.activity.FeedBackActivity
import com.cyritro.shopmanagerment.ui.activity.LoginActivity
import com.cyritro.shopmanagerment.ui.activity.MainActivity
import com.cyritro.shopmanagerment.ui.activity.SettingActivity
import com.cyritro.shopmanagerment.ui.activity.UpdateNickNameActivity
import com.cyritro.shopmanagerment.ui.activity.UserInfoActivity
import com.cyritro.shopmanagerment.ui.activity.WalletActivity
import com.cyritro.shopmanagerment.utils.DataCleanManager
import com.cyritro.shopmanagerment.utils.SpUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hyphenate.chat.EMClient
import com.qiniu.android.storage.UploadManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.RandomAccessFile

class MineTest : AppTestBase() {

    /** Waits out the 1 s click throttle before the same view is tapped again. */
    private fun pause() = Thread.sleep(1100)

    /**
     * Waits until an upload token starting with qiniu- has been stored, so uploads made later in
     * the test have a token, then switches to the mine tab.
     */
    private fun mineTab(): MainActivity = start(MainActivity::class.java).also {
        waitUntil("upload token") { SpUtils.decodeString("QiNiuToken").startsWith("qiniu-") }
        it.view<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_mine
        idle()
    }

    private fun MainActivity.mine(): View = supportFragmentManager.findFragmentByTag("MineFragment")!!.requireView()

    /**
     * Clicks the view and idles, so the click's effects, such as a dialog, are in place before the
     * next read.
     */
    private fun View.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Returns the root view of the most recently shown dialog.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * Depth-first search that returns the first view of the given class, this view included, or
     * null.
     */
    private fun <T : View> View.find(cls: Class<T>): T? = if (cls.isInstance(this)) cls.cast(this) else
        (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(cls) } }

    /**
     * Writes a 4 by 4 PNG into the public Pictures directory so there is an image on the device to
     * pick.
     */
    private fun pngInPictures(name: String): File {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        return File(dir, name).apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /**
     * Clicks the first entry in the latest AlertDialog's list, which is how these tests choose an
     * image.
     */
    private fun pickFirstImage() {
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 0, 0)
        idle()
    }

    @Test
    fun mineShowsProfileCountsLinksAndContact() {
        seedProvider()
        // Two finished orders are seeded, one rated 5,5,5 and one rated 3,4,4; the completed count
        // must read 2 and the praise count 1.
        backend.addOrder(status = 4, provider = PHONE, evaluation = Evaluation(5, 5, 5))
        backend.addOrder(status = 4, provider = PHONE, evaluation = Evaluation(3, 4, 4))
        logIn()
        val main = mineTab()
        waitUntil("counts stored") { AllOrderTypeNumInfo().getCompletedOrderNum() == 2 }
        // Leaving and returning to the tab makes it show the counts stored in the meantime.
        main.view<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_home
        main.view<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_mine
        idle()
        val mine = main.mine()
        assertEquals(listOf("张师傅", PHONE, "2", "1"),
            listOf(R.id.tvUser, R.id.tvPhone, R.id.tvCompletedNum, R.id.tvHighOpinionNum).map { mine.text(it) })
        // Each entry pairs a clickable view with the activity it must start.
        for ((id, cls) in listOf(R.id.ivSetting to SettingActivity::class.java, R.id.tvUpdate to UserInfoActivity::class.java,
                R.id.rlServiceProvider to UserInfoActivity::class.java, R.id.rlWallet to WalletActivity::class.java,
                R.id.rlFeedBack to FeedBackActivity::class.java)) {
            mine.tap(id)
            assertEquals(cls.name, nextStarted(main))
        }

        // Without CALL_PHONE, the contact tap offers the settings screen instead of calling.
        mine.tap(R.id.rlContact)
        assertEquals("您已拒绝应用拨打电话权限，是否在应用权限页打开？", dialog().text(R.id.tvContent))
        dialog().tap(R.id.tvEnter)
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:" + app.packageName, settings.action to settings.dataString)

        // The same row is tapped again, so the click throttle must pass first. With the permission
        // granted, the dialog shows the number and confirming starts ACTION_CALL with a tel: Uri.
        pause()
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        mine.tap(R.id.rlContact)
        assertEquals("0000-12345678", dialog().text(R.id.tvPhone))
        dialog().tap(R.id.tvEnter)
        val call = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CALL to "tel:0000-12345678", call.action to call.dataString)
    }

    @Test
    fun profileSavesAvatarBirthdayAndGender() {
        seedProvider()
        logIn()
        // Gender 1 is expected to show as 男.
        UserInfo.putGender(1) // as LoginActivity stores it
        val png = pngInPictures("me.png")
        val main = mineTab()
        main.mine().tap(R.id.tvUpdate)
        val info = startNext(main) as UserInfoActivity
        assertEquals("男", info.view<TextView>(R.id.tvGender).text)

        // The first entry of the portrait dialog leads to picking an image. The chosen PNG is
        // uploaded, the stored upload matches its size, and the account's headImg gets the
        // returned URL.
        info.view<View>(R.id.rlPortrait).performClick()
        idle()
        dialog().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        pickFirstImage()
        waitUntil("avatar saved") { backend.account(PHONE)!!.headImg.isNotEmpty() }
        val headImg = backend.account(PHONE)!!.headImg
        assertTrue(headImg.startsWith("http://cdn.example/headImg_"))
        assertEquals(png.length(), File(UploadManager.getStoreDir(), headImg.substringAfterLast('/')).length())
        waitUntil("local avatar") { UserInfo.getHeadImg() == headImg }
        assertEquals("修改成功", toast())

        info.view<View>(R.id.rlBirthDay).performClick()
        idle()
        // DatePicker months start at 0, so month 4 is saved as 1990-05-20.
        dialog().find(DatePicker::class.java)!!.updateDate(1990, 4, 20)
        dialog().tap(R.id.tvPickConfirm)
        waitUntil("birthday saved") { backend.account(PHONE)!!.birthday == "1990-05-20" }
        assertEquals("1990-05-20", info.view<TextView>(R.id.tvBirthDay).text)

        info.view<View>(R.id.rlGender).performClick()
        idle()
        // Picker index 1 is saved as gender 2 and shown as 女.
        dialog().find(NumberPicker::class.java)!!.value = 1
        dialog().tap(R.id.tvPickConfirm)
        waitUntil("gender saved") { backend.account(PHONE)!!.gender == 2 }
        assertEquals("女", info.view<TextView>(R.id.tvGender).text)
        waitUntil("local gender") { UserInfo.getGender() == 2 }
        assertEquals("1990-05-20", UserInfo.getBirthday())

        pause()
        info.view<View>(R.id.rlPortrait).performClick()
        idle()
        // The second entry needs camera permission, which is not granted, so only a toast appears
        // and the avatar stays the same.
        dialog().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("请到应用设置页打开使用相机权限", toast())
        assertEquals(headImg, backend.account(PHONE)!!.headImg)

        // With tokens expired, the gender save is refused with a toast, and neither the shown text
        // nor the stored gender changes.
        backend.expireTokens()
        info.view<View>(R.id.rlGender).performClick()
        idle()
        dialog().tap(R.id.tvPickConfirm)
        waitUntil("refused") { toast() == "登录信息过期" }
        assertEquals("女" to 2, info.view<TextView>(R.id.tvGender).text to UserInfo.getGender())
    }

    @Test
    fun nicknameRefusesEmptyAndSameAndSavesNewOne() {
        seedProvider()
        logIn()
        val main = mineTab()
        main.mine().tap(R.id.tvUpdate)
        val info = startNext(main) as UserInfoActivity
        info.view<View>(R.id.rlNickName).performClick()
        val nick = startNext(info) as UpdateNickNameActivity
        val field = nick.view<EditText>(R.id.etNickName)
        assertEquals("张师傅", field.text.toString())

        // Spaces alone count as empty, and the current nickname is refused as a repeat; the pauses
        // let the throttled button accept the next tap.
        field.setText("   ")
        nick.view<View>(R.id.tvRight).performClick()
        assertEquals("请输入昵称", toast())
        pause()
        field.setText("张师傅")
        nick.view<View>(R.id.tvRight).performClick()
        assertEquals("重复昵称，请重新输入", toast())
        pause()
        field.setText("李师傅")
        nick.view<View>(R.id.tvRight).performClick()
        // A new nickname is saved on the backend and locally, and the screen closes.
        waitUntil("nickname saved") { nick.isFinishing }
        assertEquals("李师傅", backend.account(PHONE)!!.nickName)
        assertEquals("李师傅", UserInfo.getNickName())
        assertEquals("修改成功", toast())
    }

    @Test
    fun feedbackRefusesEmptySendsTextAndImage() {
        seedProvider()
        logIn()
        pngInPictures("lock.png")
        val main = mineTab()
        main.mine().tap(R.id.rlFeedBack)
        val first = startNext(main) as FeedBackActivity
        // Submitting with no content is refused; content with a phone number is then sent without
        // an image, so its imgS is empty.
        first.view<View>(R.id.btn_submit).performClick()
        assertEquals("请输入您的意见或建议", toast())
        first.view<EditText>(R.id.et_content).setText("希望增加夜间订单")
        first.view<EditText>(R.id.et_phone).setText("13900000000")
        pause()
        first.view<View>(R.id.btn_submit).performClick()
        waitUntil("text feedback") { first.isFinishing }
        assertEquals("提交成功", toast())

        main.mine().tap(R.id.rlFeedBack)
        val second = startNext(main) as FeedBackActivity
        // For the second feedback, picking an image shows its close button, and storage read
        // permission is granted before submitting; the sent feedback then carries an uploaded
        // image URL.
        second.view<View>(R.id.ivImage).performClick()
        idle()
        pickFirstImage()
        assertEquals(View.VISIBLE, second.view<View>(R.id.ivClose).visibility)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        second.view<EditText>(R.id.et_content).setText("照片里的门锁坏了")
        second.view<View>(R.id.btn_submit).performClick()
        waitUntil("image feedback") { second.isFinishing }

        // Feedback is kept on the backend in submission order.
        val sent = backend.feedbacks
        assertEquals(listOf("希望增加夜间订单" to "13900000000", "照片里的门锁坏了" to ""), sent.map { it.content to it.phoneNo })
        assertEquals("", sent[0].imgS)
        assertTrue(sent[1].imgS.startsWith("http://images.example/addSysFeedback_"))
        assertTrue(File(UploadManager.getStoreDir(), sent[1].imgS.substringAfterLast('/')).isFile)
    }

    @Test
    fun settingsClearsCacheShowsAboutAndLogsOut() {
        seedProvider()
        logIn()
        EMClient.getInstance().login("provider1", "pwd", null)
        val main = mineTab()
        // After login, the push alias saved in the jpush preferences equals the chat name
        // provider1.
        val push = app.getSharedPreferences("jpush", Context.MODE_PRIVATE)
        assertEquals("provider1", push.getString("alias", null))
        // The cache is cleared first so only the 3072-byte file counts, shown as 3.00KB.
        DataCleanManager.clearAllCache(app)
        File(app.cacheDir, "img/a.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3072)) }
        main.mine().tap(R.id.ivSetting)
        val settings = startNext(main) as SettingActivity
        assertEquals("已使用3.00KB内存", settings.view<TextView>(R.id.tvCleanMemoryNum).text)

        settings.view<View>(R.id.rlCleanMemory).performClick()
        idle()
        assertEquals("确定要清除3.00KB缓存吗？", dialog().text(R.id.tvContent))
        // Confirming empties the cache directory but keeps the directory itself.
        dialog().tap(R.id.tvEnter)
        assertEquals("已使用0.00KB内存", settings.view<TextView>(R.id.tvCleanMemoryNum).text)
        assertEquals("清除成功", toast())
        assertTrue(app.cacheDir.isDirectory && app.cacheDir.listFiles()!!.isEmpty())

        settings.view<View>(R.id.tvAboutUs).performClick()
        val about = startNext(settings) as AboutUsActivity
        assertEquals("当前版本：V2.0.2", about.view<TextView>(R.id.tv_version).text)

        // Logout starts LoginActivity with CLEAR_TASK and finishes settings. It also removes the
        // push alias, stops push, clears the nickname and phone, and disconnects and signs out the
        // chat client.
        settings.view<View>(R.id.tvLoginOut).performClick()
        val login = shadowOf(settings).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertTrue(settings.isFinishing)
        assertNull(push.getString("alias", null))
        assertTrue(JPushInterface.isPushStopped(app))
        assertEquals(listOf("", ""), listOf(UserInfo.getNickName(), UserInfo.getPhone()))
        assertFalse(EMClient.getInstance().isConnected)
        assertNull(EMClient.getInstance().currentUser)
    }

    /**
     * clean() empties the profile fields but keeps the chat name, push alias, charge name and push
     * tag. Getters return the default passed, or 0 or empty when none is given.
     */
    @Test
    fun userInfoCleanDropsProfileButKeepsChatAndPushIds() {
        UserInfo.apply {
            putNickName("王师傅"); putPhone("13700000000"); putHeadImg("http://cdn.example/w.png")
            putBirthday("1985-01-02"); putEnterPriseName("王家政"); putGender(2)
            putHXName("wang1"); putPushAlias("wang1"); putChargeName("王五"); putPushTag("vip")
            clean()
            assertEquals(listOf("", "", "", "", ""), listOf(getNickName(), getPhone(), getHeadImg(), getBirthday(), getEnterPriseName()))
            assertEquals(listOf(0, 3), listOf(getGender(), getGender(3)))
            assertEquals("未设置", getNickName("未设置"))
            assertEquals(listOf("wang1", "wang1", "王五", "vip"), listOf(getHXName(), getPushAlias(), getChargeName(), getPushTag()))
        }
    }

    /**
     * Unset counts read 0 or the default passed. Each put is read back by a new instance, so the
     * values live outside the object.
     */
    @Test
    fun orderCountsKeepEachCountUnderItsOwnKey() {
        assertEquals(listOf(0, 7), listOf(AllOrderTypeNumInfo().getNewOrderNum(), AllOrderTypeNumInfo().getFiveStarPraiseNum(7)))
        AllOrderTypeNumInfo().apply { putNewOrderNum(4); putToBeServiceOrderNum(3); putCompletedOrderNum(2); putFiveStarPraiseNum(1) }
        val read = AllOrderTypeNumInfo()
        assertEquals(listOf(4, 3, 2, 1),
            listOf(read.getNewOrderNum(), read.getToBeServiceOrderNum(), read.getCompletedOrderNum(), read.getFiveStarPraiseNum(9)))
    }

    /**
     * Sizes add up the internal and external cache directories. 1000 bytes alone still show
     * 0.00KB, while adding 535 gives 1535 bytes, and 1535/1024 ≈ 1.499 shows as 1.50KB. Topping up
     * to 1572864 bytes gives 1.5 MB, shown as 1.50MB.
     */
    @Test
    fun cacheSizeTextCountsBothCacheDirsWithTwoDecimals() {
        DataCleanManager.clearAllCache(app)
        assertEquals("0.00KB", DataCleanManager.getTotalCacheSize(app))
        File(app.cacheDir, "a.bin").writeBytes(ByteArray(1000))
        assertEquals("0.00KB", DataCleanManager.getTotalCacheSize(app))
        File(app.externalCacheDir, "d/b.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(535)) }
        assertEquals("1.50KB", DataCleanManager.getTotalCacheSize(app))
        RandomAccessFile(File(app.cacheDir, "big.bin"), "rw").use { it.setLength(1_572_864L - 1535) }
        assertEquals("1.50MB", DataCleanManager.getTotalCacheSize(app))
        DataCleanManager.clearAllCache(app)
        assertEquals("0.00KB", DataCleanManager.getTotalCacheSize(app))
        // Clearing leaves the external cache directory in place.
        assertTrue(app.externalCacheDir!!.isDirectory)
    }
}
