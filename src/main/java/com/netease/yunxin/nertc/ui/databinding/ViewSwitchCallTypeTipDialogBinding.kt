/*
 * Inflates the switch-call-type tip layout with no parent and looks up its content, accept and
 * reject views once, so callers reach them as fields.
 */
package com.netease.yunxin.nertc.ui.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.yunxin.nertc.ui.R

class ViewSwitchCallTypeTipDialogBinding private constructor(val root: LinearLayout) {
    val tvTipContent: TextView = root.requireViewById(R.id.tvTipContent)
    val tvTipAccept: TextView = root.requireViewById(R.id.tvTipAccept)
    val tvTipReject: TextView = root.requireViewById(R.id.tvTipReject)

    companion object {
        // The layout's root must be a LinearLayout or the cast throws, and a missing id makes
        // requireViewById throw at construction.
        fun inflate(inflater: LayoutInflater) = ViewSwitchCallTypeTipDialogBinding(
            inflater.inflate(R.layout.view_switch_call_type_tip_dialog, null, false) as LinearLayout
        )
    }
}
