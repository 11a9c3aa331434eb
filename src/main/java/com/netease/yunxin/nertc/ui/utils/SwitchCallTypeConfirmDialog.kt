/*
 * Asks the user to accept or refuse a change of call type. show(type) picks the audio or video tip
 * text and has renderRootView bind the accept and reject buttons to onPositive or onNegative with
 * that same type before displaying the dialog. Either button runs its callback first and then
 * dismisses the dialog. onCreate centres the window at full width with 20dp side padding and turns
 * off back-press and outside-touch cancelling, so only the two buttons close it.
 */
package com.netease.yunxin.nertc.ui.utils

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.netease.yunxin.kit.call.p2p.model.NECallType
import com.netease.yunxin.nertc.ui.R
import com.netease.yunxin.nertc.ui.databinding.ViewSwitchCallTypeTipDialogBinding

open class SwitchCallTypeConfirmDialog(
    activity: Activity,
    val onPositive: (callType: Int) -> Unit,
    val onNegative: (callType: Int) -> Unit
) : Dialog(activity, R.style.BottomDialogTheme) {

    /**
     * Inflated on first use and then reused, so each show(type) rebinds the listeners on the same
     * views.
     */
    private val binding by lazy {
        ViewSwitchCallTypeTipDialogBinding.inflate(LayoutInflater.from(context) )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.decorView.setPadding(
                20.dip2Px(context),
                0,
                20.dip2Px(context),
                0
            )
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    protected open fun renderRootView(rootView: View?, type: Int) {
        rootView ?: return
        binding.apply {
            tvTipAccept.setOnClickListener {
                onPositive(type)
                dismiss()
            }
            tvTipReject.setOnClickListener {
                onNegative(type)
                dismiss()
            }
        }
    }

    /**
     * Marked final so subclasses cannot change it; show(type) is the overridable entry point and
     * calls this.
     */
    final override fun show() {
        super.show()
    }

    open fun show(type: Int){
        // A second call while the dialog is visible changes nothing, so the buttons still report
        // the earlier type.
        if (isShowing) return
        binding.apply {
            tvTipContent.setText(
                if(type == NECallType.AUDIO) R.string.ui_dialog_switch_call_type_content_audio
                else R.string.ui_dialog_switch_call_type_content_video
            )
            renderRootView(root,type)
            try {
                show()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    override fun dismiss() {
        // Returns early when the dialog is hidden, and drops any exception thrown by the platform
        // dismiss.
        if (!isShowing) return
        try {
            super.dismiss()
        } catch (t: Throwable) {
        }
    }



}
