/*
 * Single-method callback that receives text through onNotifyClick.
 */
package com.brirovio.dd.ui.widget.live.notify

interface INotifyClick {
    fun onNotifyClick(text: String)
}
