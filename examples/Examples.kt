/*
 * Two Robolectric runs that take their input from -D system properties and print what happens
 * instead of asserting it. SwitchCallTypeDialogExample shows the dialog for -Dtype, prints its tip
 * text, clicks accept or reject and prints whether the dialog still shows. ChooseFileExample
 * starts chooseFile, then answers the picker through pick so that its callbacks print the files or
 * the cancel.
 */
import android.app.Activity
import android.net.Uri
import android.widget.TextView
import com.netease.yunxin.nertc.ui.R
import com.netease.yunxin.nertc.ui.utils.SwitchCallTypeConfirmDialog
import io.dcloud.uts.UniActivity
import io.dcloud.uts.utsArrayOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.limeChooseFile.ChooseFileOption
import uts.sdk.modules.limeChooseFile.chooseFile
import uts.sdk.modules.limeChooseFile.pick
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SwitchCallTypeDialogExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = SwitchCallTypeConfirmDialog(activity, { println("onPositive($it)") }, { println("onNegative($it)") })
        // -Dtype is required: a missing or non-numeric value throws before the dialog shows.
        dialog.show(System.getProperty("type").toInt())
        println("text: " + dialog.requireViewById<TextView>(R.id.tvTipContent).text)
        // Any -Dclick other than accept, including none, clicks reject.
        dialog.requireViewById<TextView>(if (System.getProperty("click") == "accept") R.id.tvTipAccept else R.id.tvTipReject).performClick()
        println("showing: ${dialog.isShowing}")
    }
}

/** Calls chooseFile with -Dtype, -Dcount and -Dextension, and picks the files -Dfiles; none cancels. */
@RunWith(RobolectricTestRunner::class)
class ChooseFileExample {
    @Test
    fun run() {
        // A UniActivity is used because its onCreate registers it as the activity that chooseFile
        // starts the picker from.
        val activity = Robolectric.buildActivity(UniActivity::class.java).setup().get()
        chooseFile(ChooseFileOption(
            System.getProperty("count")?.toInt(),
            System.getProperty("type"),
            System.getProperty("extension")?.let { utsArrayOf(*it.split(",").toTypedArray()) },
            success = { res ->
                res.tempFiles.forEach { println("file: ${it.name}, ${it.size} bytes, type ${it.type}, path ${it.path}") }
                println("success: ${res.errMsg}")
            },
            fail = { println("fail: ${it.errMsg}") },
            complete = { println("complete: ${it.errMsg}") }))
        // An empty or missing -Dfiles gives no URIs, so pick cancels and only fail and complete
        // print.
        activity.pick(*System.getProperty("files", "").split(",").filter { it.isNotEmpty() }.map { Uri.fromFile(File(it)) }.toTypedArray())
    }
}
