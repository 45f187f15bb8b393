/*
 * Stateless helpers for network calls: checking a response status code, building JSON or multipart
 * request bodies for the Retrofit service, and logging a failure and toasting it on the current
 * activity.
 */
package com.cyritro.shopmanagerment.retorfit

import com.google.gson.Gson
import com.hyphenate.util.NetUtils
import com.cyritro.shopmanagerment.base.BaseApplication
import com.cyritro.shopmanagerment.base.MyActivityManager

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import loge
import toast
import toastLong

class SignUtils {

    companion object {
        //请求成功之状态码
        const val SERVICE_OK = "0"

        //token过期状态码
        const val TOKEN_OUT = "50"


        //验证结果状态码
        fun checkResultSuccess(code: String?): Boolean {
            // Only "0" yields true; "50", null and any other code all end at false, so this result
            // alone doesn't separate an expired token from other failures.
            when (code) {
                SERVICE_OK -> {

                    return true
                }
                TOKEN_OUT -> {
                        return false
                }

            }

            return false


        }

        //请求参数转为JSON请求体
        fun signBody(map: Map<String, Any?>): RequestBody {
            val data = Gson().toJson(map)


            loge("signBody", data)

            return RequestBody.create(MediaType.parse("application/json"), data)
        }

        //文件参数
        fun signBodyFile(paramName: String, fileLocation: String): MultipartBody.Part {
            //创建 RequestBody，用于封装 构建RequestBody
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), File(fileLocation))
            // The part is sent with an empty file name; only the form field name comes from
            // paramName.
            return MultipartBody.Part.createFormData(paramName, "", requestFile)
        }

        //全局错误信息处理
        fun requestError(msg: String?) {
            loge("requestError", msg.toString())
            loge("requestError hasNetwork", NetUtils.hasNetwork(BaseApplication.instance).toString())


            // A non-null message is shown as a long toast, while a null one falls back to a fixed
            // network-error toast.
            msg?.let {
                MyActivityManager.getInstance().currentActivity.toastLong(msg.toString())
            } ?: run {

                MyActivityManager.getInstance().currentActivity.toast("网络异常，请检查网络设置")
            }


        }
    }
}
