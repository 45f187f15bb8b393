/*
 * Sends the user to the main screen when the stored isLogin flag is true, and to the login screen
 * otherwise.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cyritro.shopmanagerment.utils.SpUtils

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isLogin = SpUtils.mmkv?.decodeBool("isLogin",)
        if (isLogin!!){
            startActivity(Intent(this, MainActivity::class.java))
        }else{
            startActivity(Intent(this, LoginActivity::class.java))
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }
}
