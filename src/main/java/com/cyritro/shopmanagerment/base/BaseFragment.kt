/*
 * Base for fragments: onCreateView inflates setLayoutId without attaching it to container, and
 * onViewCreated then runs initUI. onDestroyView calls cancelRequest, so requests end with the view
 * rather than with the fragment. checkIsLogin opens either the given screen or the login screen,
 * based on a saved flag.
 */
package com.cyritro.shopmanagerment.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cyritro.shopmanagerment.constant.SPParam
import com.cyritro.shopmanagerment.ui.activity.LoginActivity
import com.cyritro.shopmanagerment.utils.SpUtils

abstract class BaseFragment : Fragment() {

    abstract fun setLayoutId(): Int

    abstract fun initUI()

    abstract fun cancelRequest()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(setLayoutId(), container, false)
    }

    // The view exists here, so initUI can use synthetic accessors and view!!.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun onDestroyView() {
        cancelRequest()
        super.onDestroyView()
    }

    /**
     * Opens clazz when logged in, the login screen otherwise.
     */
    fun checkIsLogin(context: Context?, clazz: Class<*>) {
        // Without a context there is nothing to start from, so the call does nothing.
        if (context == null) return
        // A missing store and a missing key both read as not logged in.
        val isLogin = SpUtils.mmkv?.decodeBool(SPParam.IS_LOGIN, false) ?: false
        val target = if (isLogin) clazz else LoginActivity::class.java
        context.startActivity(Intent(context, target))
    }
}
