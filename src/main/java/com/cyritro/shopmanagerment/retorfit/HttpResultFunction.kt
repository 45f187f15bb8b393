/*
 * RxJava error-resume function that replaces any upstream error with a fresh error stream carrying
 * the ApiException that ExceptionEngine maps it to.
 */
package com.cyritro.shopmanagerment.retorfit

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 请求出现异常
 */
class HttpResultFunction<T> : Function<Throwable, Observable<T>> {

    override fun apply(throwable: Throwable): Observable<T> {
        return Observable.error(ExceptionEngine.handleException(throwable))
    }
}
