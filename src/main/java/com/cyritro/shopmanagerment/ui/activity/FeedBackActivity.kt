/*
 * Collects a feedback text, an optional phone number and at most one picked image, then submits
 * them through the presenter. With no image it submits at once. With an image it first asks for
 * storage read permission, then uploads the file, and submits only after the upload succeeds,
 * using the returned key to build the image URL. fileList and imgS are the shared state: picking,
 * clearing and uploading all change them, and changeImage redraws the preview from fileList. On
 * presenter success the screen shows a toast and closes; on failure the error message is handed to
 * SignUtils.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.Manifest
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.constant.Constant
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ktx.string
import com.cyritro.shopmanagerment.mvp.presenter.FeedBackPresenterImpl
import com.cyritro.shopmanagerment.mvp.view.FeedBackView
import com.cyritro.shopmanagerment.retorfit.SignUtils
import com.cyritro.shopmanagerment.utils.SpUtils
import com.cyritro.shopmanagerment.utils.Utils
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import kotlinx.android.synthetic.main.activity_feedback.*
import loge
import logd
import toast

/**
 * 系统意见反馈
 *
 */

class FeedBackActivity : BaseActivity(), FeedBackView {
    private var fileList = ArrayList<AlbumFile>()
    /**
     * Caps the Album picker at one image, which is why uploadImg and changeImage only ever read
     * index 0.
     */
    private var maxSelectNum = 1
    /**
     * Sent unchanged with every submit; nothing in this screen reassigns it.
     */
    var fromType = 2
    var content = ""
    /**
     * Stays empty until an upload succeeds, so a text-only submit sends an empty image string.
     */
    var imgS = ""
    var phoneNo = ""
    private val feedBackPresenterImpl: FeedBackPresenterImpl by lazy {
        FeedBackPresenterImpl(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun cancelRequest() {

    }

    override fun initUI() {
        immersionBar.fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            .init()
        tvLeft.text = getString(R.string.text_feedback)
        clicksThrottleFirst(ivBack).subscribe { finish() }
        clicksThrottleFirst(ivImage).subscribe {
            selectImg()
        }
        // Resets both the list and the URL, so a later submit takes the no-image path in doNet.
        clicksThrottleFirst(ivClose).subscribe {
            fileList.clear()
            imgS = ""
            changeImage()
        }
        clicksThrottleFirst(btn_submit).subscribe {
            content = string(et_content)
            phoneNo = string(et_phone)
            // Only empty content blocks submission; an empty phone number is still sent.
            if (content.isEmpty()) {
                toast(this, "请输入您的意见或建议")
                return@subscribe
            }
            doNet()
        }
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the current length over a fixed 200, e.g. 37 characters gives "37/200";
                // this listener only displays the count and does not enforce it.
                tv_content_count.text = s.length.toString() + "/" + "200"
            }
        })
    }

    private fun doNet() {
        if (fileList.isEmpty()) {
            feedBackPresenterImpl.addSysFeedback(content, fromType, phoneNo, imgS)
        } else {
            // Permission is requested only when an image is attached; if it is denied, a toast is
            // shown and no feedback is sent.
            RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        uploadImg()
                    } else {
                        toast(this, "您已拒绝应用读取文件权限，请在应用权限设置打开权限")
                    }
                }
        }
    }

    private fun uploadImg() {
        val path = fileList[0].path
        loge(path)
        val config = Configuration.Builder()
            .connectTimeout(10) // 链接超时
            .useHttps(true)
            .responseTimeout(60) // 服务器响应超时
            .zone(Constant.BASE_ZONE)
            .build()
        val uploadManager = UploadManager(config)
        // The key is "addSysFeedback_" plus the current time in milliseconds plus ".png", so
        // repeated uploads get distinct names. The upload token is read from SpUtils under
        // "QiNiuToken".
        uploadManager.put(
            fileList[0].path, "addSysFeedback_" + System.currentTimeMillis() + ".png",
            SpUtils.decodeString("QiNiuToken"),
            UpCompletionHandler { key, info, _ ->
                if (info.isOK) {
                    logd("uploadManager", info.toString())
                    // The URL is a fixed host prefix plus the key the upload returned. Submitting
                    // inside this callback ensures the feedback carries the uploaded image's
                    // address.
                    imgS = "http://images.example/" + key
                    logd("uploadManager", imgS)

                    feedBackPresenterImpl.addSysFeedback(content, fromType, phoneNo, imgS)
                } else {
                    toast(this, "图片上传失败,请重新选择图片")
                }
            }, null
        )
    }

    private fun selectImg() {
        Album.image(this) // 选择图片。
            .multipleChoice()
            .camera(true)
            .columnCount(4)
            .selectCount(maxSelectNum)
            .onResult { result -> // 当用户选择完了后回调。
                fileList = result
                changeImage()

            }
            .onCancel {
                // 用户取消了。
                toast(this, "您取消了选择图片")
            }
            .start()
    }

    private fun changeImage() {
        if (fileList.isEmpty()) {
            ivImageHint.visibility = View.VISIBLE
            tvImgHint.visibility = View.VISIBLE
            ivClose.visibility = View.GONE
            ivImage.setImageDrawable(null)
        } else {
            ivImageHint.visibility = View.GONE
            tvImgHint.visibility = View.GONE
            ivClose.visibility = View.VISIBLE
            Glide.with(this)
                .load(Utils.getImageContentUri(this, fileList[0].path)).into(ivImage)

        }
    }

    override fun addSysFeedbackSuccess() {
        loge("FeedBackActivity", "onSuccess")
        toast(this, "提交成功")
        finish()
    }

    override fun addSysFeedbackFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }
}
