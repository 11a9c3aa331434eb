// Stand-in for the call SDK's NECallType, which is not to be had here: the one member the dialog uses.
package com.netease.yunxin.kit.call.p2p.model

object NECallType {
    const val AUDIO = 1
}
