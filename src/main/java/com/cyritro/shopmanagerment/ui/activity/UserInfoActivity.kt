/*
 * Shows the signed-in user's profile and lets them change the portrait, birthday and gender. It
 * also opens a separate screen for the nickname. The portrait, birthday and gender are cached in
 * fields seeded from UserInfo. A picker or upload callback changes one field, sets changeType and
 * calls the presenter's updateUserInfo. The presenter then calls back into updateUserInfoSuccess,
 * which writes all three cached fields to UserInfo, or into updateUserInfoFailed, which reloads
 * them from UserInfo.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.constant.Constant
import com.cyritro.shopmanagerment.constant.UserInfo
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.mvp.presenter.UserInfoPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.UserInfoView
import com.cyritro.shopmanagerment.retorfit.SignUtils
import com.cyritro.shopmanagerment.ui.view.BottomListDialog
import com.cyritro.shopmanagerment.utils.GlideGetCircle
import com.cyritro.shopmanagerment.utils.SpUtils
import com.cyritro.shopmanagerment.utils.Utils
import com.lxj.xpopup.interfaces.OnSelectListener
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yanzhenjie.album.Album

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_user_info.*

import loge
import toast

/**
 * 用户信息页面
 */
class UserInfoActivity : BaseActivity(), UserInfoView {

    /**
     * Rebuilt on every birthday-row click before show(), so it is uninitialised until the first
     * click; its layout buttons refer to this field, not to a local.
     */
    private lateinit var pickerView: TimePickerView
    private lateinit var pickerViewOption: OptionsPickerView<String>
    /**
     * Starts as the stored portrait URL; after a successful upload it holds the new URL until the
     * presenter reports the outcome.
     */
    private var headImg: String = UserInfo.getHeadImg()
    /**
     * Local file path of the last picked or captured image; empty until uploadImg runs.
     */
    private var headImgPath: String = ""
    private var birthday: String = UserInfo.getBirthday()
    /**
     * 1 displays as male and any other value as female, matching the picker's index plus one.
     */
    private var gender: Int = UserInfo.getGender()
    /**
     * Records which field the pending update changed: 0 portrait, 2 birthday, 3 gender; only 0 is
     * acted on in updateUserInfoSuccess.
     */
    private var changeType: Int = -1
    /**
     * Passed to the album picker as its selection limit; uploadImg only ever receives the first
     * result.
     */
    private var maxSelectNum: Int = 1
    private val userInfoPresenterImpl: UserInfoPresenterImpl by lazy { UserInfoPresenterImpl(this) }
    override fun setLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun cancelRequest() {
    }

    /**
     * Rebinds the views on each resume, so a nickname stored in UserInfo while another screen was
     * on top shows up here.
     */
    override fun onResume() {
        super.onResume()
        Glide.with(this).load(headImg).transform(GlideGetCircle(this)).into(ivPortrait)
        tvServiceProvider.text = UserInfo.getEnterPriseName()
        tvPhone.text = UserInfo.getPhone()
        tvNickName.text = UserInfo.getNickName()
        tvBirthDay.text = birthday
        tvGender.text =  if (gender == 1) "男" else "女"
    }
    override fun initUI() {
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true).init()
        tvLeft.text=getString(R.string.text_user_info)
        ivBack.clicksThrottleFirst().subscribe {
            finish()
        }
        // The dialog reports the chosen row index: 0 opens the album, 1 opens the camera, as
        // handled in changePortrait.
        rlPortrait.clicksThrottleFirst().subscribe {
            BottomListDialog.load(
                this@UserInfoActivity, "修改头像",
                arrayListOf("从手机相册选择", "拍照"),
                OnSelectListener { position, _ -> changePortrait(position) }
            )
        }
        rlNickName.clicksThrottleFirst().subscribe {
            startActivity(Intent(this@UserInfoActivity, UpdateNickNameActivity::class.java))
        }
        rlBirthDay.clicksThrottleFirst().subscribe {
            initTimePickerView(tvBirthDay)
            pickerView.show()
        }
        rlGender.clicksThrottleFirst().subscribe {
            initOptionPickerView(tvGender)
            pickerViewOption.show()
        }
    }

    /**
     * 性别选界面
     */
    private fun initOptionPickerView(tvGender: TextView) {
        val data = arrayListOf("男", "女")
        // Maps the chosen index to the stored code: picking "女" gives options1 = 1, so gender
        // becomes 2.
        pickerViewOption = OptionsPickerBuilder(this) { options1, _, _, _ ->
            tvGender.text = data[options1]
            gender = options1+1
            changeType =3
            userInfoPresenterImpl.updateUserInfo("gender", gender.toString())
        }.setLayoutRes(R.layout.pickerview_option_check) {
            it.findViewById<TextView>(R.id.mTTitle).text = "请选择性别"
            it.findViewById<TextView>(R.id.mTTitle).visibility = View.VISIBLE
            it.findViewById<TextView>(R.id.tvPickCancel).setOnClickListener {
                pickerViewOption.dismiss()
            }
            it.findViewById<TextView>(R.id.tvPickConfirm).setOnClickListener {
                // returnData() fires the builder's selection callback above, which sends the
                // update; dismiss alone would discard the choice.
                pickerViewOption.returnData()
                pickerViewOption.dismiss()
            }
        }.isDialog(
            false
        )
            .setSelectOptions(0)
            .setDividerColor(Color.parseColor("#DADADA"))
            .setTextColorCenter(Color.parseColor("#333333"))
            .setTextColorOut(Color.parseColor("#979797"))
            .build<String>()
        pickerViewOption.setPicker(data)
    }

    /**
     * 头像
     */
    @SuppressLint("CheckResult", "NewApi")
    fun changePortrait(index: Int) {
        when (index) {
            0 -> {
                // The camera entry is hidden here because the second dialog option covers capture.
                Album.image(this).multipleChoice().camera(false).columnCount(4)
                    .selectCount(maxSelectNum)
                    .onResult { result -> uploadImg(result[0].path) }
                    .onCancel { toast(this, "您取消了选择图片") }
                    .start()
            }
            1 -> {
                val rxPermissions = RxPermissions(this)
                // The camera is opened only after the CAMERA permission is granted; a denial shows
                // a hint pointing to the app settings.
                rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe {
                        if (it) {
                            Album.camera(this).image().onResult {
                                uploadImg(it)
                            }.onCancel {
                                toast(this, "您取消了拍照")
                            }.start()
                        } else {
                            toast(this, "请到应用设置页打开使用相机权限")
                        }
                    }
            }
        }
    }

    /**
     * 上传头像
     */
    fun uploadImg(path: String) {
        // Kept so that a successful update can show the local file instead of downloading the
        // uploaded one again.
        headImgPath=path
        val config: Configuration = Configuration.Builder()
            .connectTimeout(10)
            .useHttps(true)
            .responseTimeout(60)
            .zone(Constant.BASE_ZONE)
            .build()
        // The timestamp in the key gives each upload a new name, for example
        // "headImg_1700000000000.png", so earlier portraits are not reused by name.
        val uploadManager = UploadManager(config)
        uploadManager.put(
            path, "headImg_" + System.currentTimeMillis() + ".png",
            SpUtils.decodeString("QiNiuToken"),
            UpCompletionHandler { key, info, res ->
                if (info.isOK) {
                    // The profile update is sent only after the upload succeeds, with a URL built
                    // from the returned key.
                    headImg = "http://cdn.example/" + key
                    changeType =0
                    userInfoPresenterImpl.updateUserInfo("headImg", headImg)
                } else {
                    toast(this, "图片上传失败,请重新选择图片")
                    loge("uploadImg", info.toString())
                    loge("uploadImg", Gson().toJson(res).toString())
                }
            }, null
        )
    }

    /**
     * 选择生日
     */
    private fun initTimePickerView(tv: TextView) {
        val selectedDate = Calendar.getInstance()
        // Calendar months are zero-based, so this presets the wheel to 1 January 2000.
        selectedDate[2000, 0] = 1
        val startDate = Calendar.getInstance()
        // The selectable range runs from 80 years before today up to today.
        startDate.add(Calendar.YEAR, -80)
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, 0)
        // The date is formatted as yyyy-MM-dd; for example 5 March 1990 becomes "1990-03-05".
        pickerView = TimePickerBuilder(this) { date: Date, _ ->
            birthday = Utils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
            tv.text = birthday
            changeType =2
            userInfoPresenterImpl.updateUserInfo("birthday", birthday)
        }
            .setDate(selectedDate).setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_time_check) {
                it.findViewById<TextView>(R.id.tvPickCancel).setOnClickListener {
                    pickerView.dismiss()
                }
                it.findViewById<TextView>(R.id.tvPickConfirm).setOnClickListener {
                    pickerView.returnData()
                    pickerView.dismiss()
                }
            }
            .setContentTextSize(18)
            .setType(booleanArrayOf(true, true, true, false, false, false)).setLabel(
                "年",
                "月",
                "日",
                "时",
                "分",
                "秒"
            ).setLineSpacingMultiplier(2f).setTextXOffset(20, 0, -20, 0, 0, 0)
            .isCenterLabel(false)
            .isCyclic(true)
            .setDividerColor(Color.parseColor("#DADADA"))
            .setTextColorCenter(Color.parseColor("#333333"))
            .setTextColorOut(Color.parseColor("#979797")).isDialog(false)
            .build()

    }
    //修改成功返回刷新
    override fun updateUserInfoSuccess(result: String?) {
        toast(this,"修改成功")
        // All three cached values are written, not just the changed one; this is correct because a
        // failed update reloads them from UserInfo.
        UserInfo.putHeadImg(headImg)
        UserInfo.putBirthday(birthday)
        UserInfo.putGender(gender)
        if (changeType == 0){
            UserInfo.isChangeHeadImg=true
            try {
                // Loads the local file through a content Uri built from headImgPath, so the new
                // portrait appears without waiting for the CDN.
                Glide.with(this).load(Utils.getImageContentUri(this,headImgPath)).transform(GlideGetCircle(this)).into(
                    ivPortrait
                )
            } catch (e: Exception) {
            } catch (e: Throwable) {
            }
        }
    }
    override fun updateUserInfoFailed(errorMessage: String?) {
        // The portrait view is not reset because it only changes in updateUserInfoSuccess.
        SignUtils.requestError(errorMessage)
        // The rejected value goes back to the one stored.
        headImg = UserInfo.getHeadImg()
        birthday = UserInfo.getBirthday()
        gender = UserInfo.getGender()
        tvBirthDay.text = birthday
        tvGender.text = if (gender == 1) "男" else "女"
    }
}
