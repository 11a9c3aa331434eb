/*
 * Options for one file pick: a count, a type filter that ChooseFileImpl treats as "all" when null,
 * an extension list that skips caching, and success, fail and complete callbacks.
 */
package uts.sdk.modules.limeChooseFile

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ChooseFileOption (
    open var count: Number? = null,
    open var type: String? = null,
    open var extension: UTSArray<String>? = null,
    open var success: ((res: ChooseFileSuccessCallbackResult) -> Unit)? = null,
    open var fail: ((res: GeneralCallbackResult) -> Unit)? = null,
    open var complete: ((res: GeneralCallbackResult) -> Unit)? = null,
) : UTSObject()
