/*
 * Turns an HttpResult observable into one that emits the unwrapped data. It subscribes on the IO
 * scheduler, delivers on the main thread, and converts every error into an ApiException through
 * HttpResultFunction.
 */
package com.cyritro.shopmanagerment.retorfit

import com.cyritro.shopmanagerment.bean.HttpResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 构造被观察的Observable
 */
object HttpRxObservable {

    /**
     * Because of the first observeOn, ResultFunction runs on the main thread, while subscribeOn
     * still places the network call on IO. The Observable<*> return type means callers cast before
     * subscribing.
     */
    fun <T> getObservable(apiObservable: Observable<HttpResult<T>>): Observable<*> {
        return apiObservable
            .observeOn(AndroidSchedulers.mainThread())
            .map(ResultFunction<T>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(HttpResultFunction<T>())

    }

}
