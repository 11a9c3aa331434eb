/*
 * Opens the system content picker from the host activity and reports the result through the option
 * callbacks. chooseFile registers a result listener before it starts the picker. The listener
 * ignores other request codes, unregisters itself, gathers the URIs, trims them to count and wraps
 * each one. chooseFileByJs sends the JavaScript object's callbacks down the same path.
 */
package uts.sdk.modules.limeChooseFile

import android.app.Activity
import android.content.Intent
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray

/** Opens the system file picker; a pick with no file reaches fail and complete. */
fun chooseFile(options: ChooseFileOption) {
    val requestCode = 1001
    // lateinit lets the lambda refer to itself, so that it can pass itself to
    // offAppActivityResult.
    lateinit var onResult: (Int, Int, Intent?) -> Unit
    onResult = { code, resultCode, data ->
        if (code == requestCode) {
            UTSAndroid.offAppActivityResult(onResult)
            val clip = data?.clipData
            // Several picks arrive as clip data, while a single pick may set only data; a null
            // intent gives an empty list, which counts as a cancel.
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
            if (resultCode != Activity.RESULT_OK || uris.isEmpty()) {
                val res = GeneralCallbackResult("chooseFile:fail cancel")
                options.fail?.invoke(res)
                options.complete?.invoke(res)
            } else {
                val tempFiles = UTSArray<ChooseFile>()
                // With count 1, picks a and b keep only a; a null count keeps them all.
                uris.take(options.count?.toInt() ?: uris.size).forEach { tempFiles.add(ChooseFileImpl(it, options)) }
                options.success?.invoke(ChooseFileSuccessCallbackResult(tempFiles, "chooseFile:ok"))
                options.complete?.invoke(GeneralCallbackResult("chooseFile:ok"))
            }
        }
    }
    UTSAndroid.onAppActivityResult(onResult)
    val type = if (options.type == "image" || options.type == "video") options.type + "/*" else "*/*"
    // Multiple selection stays on unless count is exactly 1, so a null count allows it; !! throws
    // if no host activity is registered.
    UTSAndroid.getUniActivity()!!.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT)
        .addCategory(Intent.CATEGORY_OPENABLE).setType(type)
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.count?.toInt() != 1), requestCode)
}

/** The JavaScript side's start. */
fun chooseFileByJs(options: ChooseFileOptionJSONObject) = chooseFile(ChooseFileOption(
    options.count, options.type, options.extension,
    success = { options.success?.invoke(it) },
    fail = { options.fail?.invoke(it) },
    complete = { options.complete?.invoke(it) },
))
