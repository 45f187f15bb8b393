package com.cyritro.shopmanagerment.hx

import com.cyritro.shopmanagerment.bean.UserResult
import com.cyritro.shopmanagerment.retorfit.RetrofitHelper
import com.cyritro.shopmanagerment.retorfit.SignUtils
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import loge

/**
 * 环信用户信息缓存
 */
object UserCacheManager {

    private val cache = ConcurrentHashMap<String, UserResult>()

    // Names with a request in flight, so repeated calls do not fetch twice.
    private val loading = ConcurrentHashMap.newKeySet<String>()

    /**
     * Returns the cached user; a missing one is fetched in the background and is there next time.
     */
    fun get(hxName: String): UserResult? {
        val user = cache[hxName]
        if (user == null && loading.add(hxName)) {
            fetch(hxName)
        }
        return user
    }

    private fun fetch(hxName: String) {
        RetrofitHelper.getInstance().getUserInfoByHxName(hxName)
            .subscribeOn(Schedulers.io())
            .doFinally { loading.remove(hxName) }
            .subscribe({ result ->
                val data = result.data
                if (result.code == SignUtils.SERVICE_OK && data != null) {
                    cache[hxName] = data
                }
            }, { e ->
                loge("UserCacheManager", e.message)
            })
    }
}
