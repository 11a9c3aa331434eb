/*
 * Robolectric tests of SwitchCallTypeConfirmDialog. Each test shows the dialog for a call type,
 * checks the tip text and clicks one button. It then checks that exactly one callback was
 * recorded, with the type given to show, and that the dialog closed.
 */
package com.netease.yunxin.nertc.ui.utils

import android.app.Activity
import android.widget.TextView
import com.netease.yunxin.kit.call.p2p.model.NECallType
import com.netease.yunxin.nertc.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwitchCallTypeConfirmDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()
    private val dialog = SwitchCallTypeConfirmDialog(activity, { calls += "positive $it" }, { calls += "negative $it" })

    /**
     * Appending the showing state to calls checks in one assertion that only the expected callback
     * ran and that the dialog was dismissed.
     */
    private fun assertClick(text: Int, button: Int, call: String) {
        assertEquals(activity.getString(text), dialog.requireViewById<TextView>(R.id.tvTipContent).text.toString())
        dialog.requireViewById<TextView>(button).performClick()
        assertEquals(listOf(call, "showing false"), calls + "showing ${dialog.isShowing}")
    }

    @Test
    fun acceptingAudioSwitchCallsOnPositiveAndDismisses() {
        dialog.show(NECallType.AUDIO)
        assertClick(R.string.ui_dialog_switch_call_type_content_audio, R.id.tvTipAccept, "positive 1")
    }

    @Test
    fun otherTypeShowsVideoTextAndRejectCallsOnNegative() {
        // Any type other than AUDIO gets the video text, and 2 reaches the callback unchanged.
        dialog.show(2)
        assertClick(R.string.ui_dialog_switch_call_type_content_video, R.id.tvTipReject, "negative 2")
    }

    @Test
    fun showWhileShowingKeepsFirstType() {
        dialog.show(NECallType.AUDIO)
        // A second show while the dialog is visible changes nothing, so the audio text stays and
        // the callback still gets 1.
        dialog.show(2)
        assertClick(R.string.ui_dialog_switch_call_type_content_audio, R.id.tvTipAccept, "positive 1")
    }
}
