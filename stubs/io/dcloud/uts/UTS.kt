// Stand-in for the app host's runtime, which is not to be had here: the members that the file
// chooser plugin calls, and the host's activity.
package io.dcloud.uts

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class UTSObject

open class UTSJSONObject

abstract class UTSCallback {
    abstract fun invoke(vararg args: Any?): Any?
}

@Target(AnnotationTarget.FIELD)
annotation class JsonNotNull

open class UTSArray<E> : ArrayList<E>() {
    fun includes(element: E) = contains(element)
}

fun <E> utsArrayOf(vararg elements: E) = UTSArray<E>().apply { addAll(elements) }

object UTSNumber {
    fun from(value: Long): Number = value
}

object Date {
    fun now(): Number = System.currentTimeMillis()
}

object UTSAndroid {
    internal var activity: Activity? = null
    internal val resultCallbacks = mutableListOf<(Int, Int, Intent?) -> Unit>()

    fun getUniActivity() = activity
    fun getAppContext() = activity?.applicationContext
    fun getAppCachePath() = activity?.cacheDir?.let { it.path + "/" }
    fun onAppActivityResult(callback: (Int, Int, Intent?) -> Unit) = resultCallbacks.add(callback)
    fun offAppActivityResult(callback: (Int, Int, Intent?) -> Unit) = resultCallbacks.remove(callback)
}

/** The host's activity, which hands its results to the callbacks. */
open class UniActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UTSAndroid.activity = this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        UTSAndroid.resultCallbacks.toList().forEach { it(requestCode, resultCode, data) }
}
