/*
 * Base RxJava observer that forwards the subscription to onStart and each item to onSuccess,
 * ignores completion, and normalises errors so that subclasses always receive an ApiException.
 */
package com.cyritro.shopmanagerment.retorfit

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class HttpRxObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {
        onStart(d)
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        if (e is ApiException) {
            onError(e)
        } else {
            // An error that has not already been mapped is wrapped with the fixed unknown-error
            // message and an empty code.
            onError(ApiException(e, "未知错误"))
        }
    }

    protected abstract fun onError(e: ApiException)
    protected abstract fun onSuccess(response: T)
    protected abstract fun onStart(d: Disposable)


}
