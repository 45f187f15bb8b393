package com.cyritro.shopmanagerment.base

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Holds the foreground activity weakly, so a finished activity can still be collected.
 */
class MyActivityManager private constructor() {

    companion object {
        private val manager = MyActivityManager()

        fun getInstance() = manager
    }

    private var activityRef: WeakReference<Activity>? = null

    // Throws when no activity has been created yet or the last one has been collected.
    var currentActivity: Activity
        get() = activityRef?.get() ?: throw IllegalStateException("no current activity")
        set(value) {
            activityRef = WeakReference(value)
        }
}
