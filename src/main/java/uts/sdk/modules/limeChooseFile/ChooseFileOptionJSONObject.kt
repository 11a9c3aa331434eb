/*
 * Holds the same pick option fields in JSON-object form, with the callbacks stored as UTSCallback
 * values instead of Kotlin function types.
 */
package uts.sdk.modules.limeChooseFile

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class ChooseFileOptionJSONObject(): UTSJSONObject() {
    open var count: Number? = null
    open var type: String? = null
    open var extension: UTSArray<String>? = null
    open var success: UTSCallback? = null
    open var fail: UTSCallback? = null
    open var complete: UTSCallback? = null
}
