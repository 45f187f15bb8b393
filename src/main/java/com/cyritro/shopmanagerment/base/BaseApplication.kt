/*
 * Runs once per process start. It publishes itself in instance, prepares storage and registers
 * callbacks that track the foreground activity. It then starts the chat SDK through DemoHelper and
 * the push SDK.
 */
package com.cyritro.shopmanagerment.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.cyritro.shopmanagerment.hx.DemoHelper
import com.tencent.mmkv.MMKV

class BaseApplication : Application() {

    companion object {
        /**
         * Null until onCreate runs; it is set there and never cleared.
         */
        var instance: BaseApplication? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // MMKV must be ready before SpUtils is first touched, it reads defaultMMKV() at class load.
        MMKV.initialize(this)
        // Registered before any activity is created, so MyActivityManager sees the very first one.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        DemoHelper.getInstance().init(this)
        JPushInterface.init(this)
    }

    /**
     * Keeps MyActivityManager pointing at the activity created or resumed last.
     */
    private val activityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
        // Recording on create as well as on resume captures a new activity even before it reaches
        // the foreground.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            MyActivityManager.getInstance().currentActivity = activity
        }

        override fun onActivityResumed(activity: Activity) {
            MyActivityManager.getInstance().currentActivity = activity
        }

        // The remaining lifecycle events leave the tracked activity as it is; it is only replaced
        // by the next create or resume.
        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
