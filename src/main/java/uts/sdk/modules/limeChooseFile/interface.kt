/*
 * Declares the shape of a picked file and the errMsg-carrying result that every callback receives.
 */
package uts.sdk.modules.limeChooseFile

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/** A picked file; path is its copy in the app's cache, or "" when it is not copied. */
interface ChooseFile {
    var name: String
    var path: String
    var size: Number
    var time: Number
    var type: String
}

open class GeneralCallbackResult(
    @JsonNotNull
    open var errMsg: String,
) : UTSObject()
