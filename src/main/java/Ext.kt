/*
 * Gathers small app-wide helpers: logging wrappers, toasts that reuse shared Toast objects kept on
 * Constant, cookie merging, view inflation, a catch-all try wrapper, direct phone calls, RxJava
 * disposal registration, mobile-number and regex checks, version-aware color lookup and string
 * splitting. Only the toast helpers keep state, in Constant's two Toast fields.
 */
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.cyritro.shopmanagerment.constant.Constant
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.regex.Pattern

fun loge(tag: String, content: Any? = "") {
    Log.e(tag, content.toString())
}

/**
 * JvmName is needed because this extension and the top-level loge would both compile to a static
 * method taking a String and an Object.
 */
@JvmName("logeTag")
fun String.loge(content: Any? = ""): Unit = loge(this, content)

fun logd(tag: String, content: Any? = "") {
    Log.d(tag, content.toString())
}

fun logi(tag: String, content: String = "") {
    Log.i(tag, content)
}

/**
 * toast封装
 */
fun Context.toast(content: String) {
    // Later calls rewrite the shared Toast's text instead of building a new one, and the Toast is
    // built from applicationContext so the field holds no Activity.
    if (Constant.showToast != null) {
        Constant.showToast?.setText(content)
        Constant.showToast?.show()
    } else {
        Constant.showToast = Toast.makeText(applicationContext, content, Toast.LENGTH_SHORT)
        Constant.showToast?.show()
    }
}

@JvmName("toastOn")
fun toast(context: Context, content: String): Unit = context.toast(content)

fun Context.toastLong(content: String) {
    if (Constant.showToastLong != null) {
        Constant.showToastLong?.setText(content)
        Constant.showToastLong?.show()
    } else {
        Constant.showToastLong = Toast.makeText(applicationContext, content, Toast.LENGTH_LONG)
        Constant.showToastLong?.show()
    }
}

fun Context.toast(id: Int) {
    toast(getString(id))
}


fun encodeCookie(cookies: List<String>): String {

    val sb = StringBuilder()
    val set = HashSet<String>()
    // Splits each input on ';' and lets the HashSet drop exact duplicates, keeping surrounding
    // spaces, so ' a=1' and 'a=1' both survive.
    cookies
        .map { cookie ->
            cookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        .forEach {
            it.filterNot { cookie -> set.contains(cookie) }
                .forEach { cookie -> set.add(cookie) }
        }

    // Order follows HashSet iteration, not input order: ["a=1;b=2", "a=1"] gives a=1 and b=2 once
    // each, joined as "a=1;b=2" or "b=2;a=1".
    val ite = set.iterator()
    while (ite.hasNext()) {
        val cookie = ite.next()
        sb.append(cookie).append(";")
    }

    val last = sb.lastIndexOf(";")
    if (sb.length - 1 == last) {
        sb.deleteCharAt(last)
    }

    return sb.toString()
}

fun Context.inflater(resource: Int): View =
    LayoutInflater.from(this).inflate(resource, null)


/**
 * Any Throwable from tryBlock, Exceptions included, is handed to catchBlock.
 */
fun tryCatch(catchBlock: (e: Throwable) -> Unit = {}, tryBlock: () -> Unit) {
    try {
        tryBlock()
    } catch (e: Exception) {
        catchBlock(e)
    } catch (t: Throwable) {
        catchBlock(t)
    }
}

//拨号
fun callPhone(activity: Activity, phone: String) {
    // ACTION_CALL dials at once instead of opening the dialer, so it needs the CALL_PHONE
    // permission.
    val intent = Intent(Intent.ACTION_CALL)
    val data = Uri.parse("tel:$phone")
    intent.data = data
    activity.startActivity(intent)
}

@JvmName("callPhoneFrom")
fun Activity.callPhone(phone: String): Unit = callPhone(this, phone)

/**
 * Lets a subscription chain end with .add(cd), so disposing or clearing cd disposes this one too.
 */
fun Disposable.add(cd: CompositeDisposable) {
    cd.add(this)
}

fun isMobileExact(input: String? = null, newSegments: ArrayList<String>? = null): Boolean {
    // Only 11 digits with a listed prefix pass here: "16612345678" matches, "16212345678" does
    // not.
    val match = isMatch("^((13[0-9])|(14[57])|(15[0-35-9])|(16[6])|(17[0135-8])|(18[0-9])|(19[189]))\\d{8}\$", input)
    if (match) return true
    // With newSegments ["162"], "16212345678" still passes, since it is 11 digits starting with an
    // extra prefix.
    if (newSegments == null) return false
    if (input == null || input.length != 11) return false
    if (!input.toCharArray().all { it.isDigit() }) return false
    return newSegments.any { input.startsWith(it) }
}

fun String.isMobileExact(): Boolean = isMobileExact(this)

fun Constant.isEmpty(str: String? = null): Boolean {
    return str == null || str.isEmpty()
}

fun isMatch(regex: String, input: CharSequence? = null): Boolean {
    // Null or empty input is false before any regex runs; otherwise the whole input must match.
    return if (input == null || input.isEmpty()) {
        false
    } else {
        Pattern.matches(regex, input)
    }
}


/**
 * 获取资源兼容旧版本
 */
@Suppress("DEPRECATION")
fun getColorResources(resource: Resources, resourceInt: Int) =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resource.getColor(resourceInt, null)
    } else {
        resource.getColor(resourceInt)
    }

@JvmName("getColorOf")
fun Resources.getColorResources(resourceInt: Int): Int = getColorResources(this, resourceInt)

/**
 * 按分隔符拆分字符串并去除各项首尾空白
 */

fun String.comma2List(split: String = ","): List<String> =
    this.split(split).map { t -> t.trim() }
