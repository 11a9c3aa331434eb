package com.netease.yunxin.nertc.ui.utils

import android.content.Context

/** dp to pixels by the display's density. */
fun Int.dip2Px(context: Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()
