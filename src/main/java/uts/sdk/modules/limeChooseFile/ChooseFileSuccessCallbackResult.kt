/*
 * Success payload of a pick: the picked files as ChooseFile entries plus a message, both marked
 * @JsonNotNull.
 */
package uts.sdk.modules.limeChooseFile

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ChooseFileSuccessCallbackResult(
    @JsonNotNull
    open var tempFiles: UTSArray<ChooseFile>,
    @JsonNotNull
    open var errMsg: String,
) : UTSObject()
