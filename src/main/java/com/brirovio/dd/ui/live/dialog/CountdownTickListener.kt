/*
 * Forwards countdown ticks to a BigWinCardDialog, writing the remaining time into its timeText;
 * dialog must be assigned before the first tick.
 */
package com.brirovio.dd.ui.live.dialog

import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.TimeCountDown

class CountdownTickListener : TimeCountDown.TimeDownListener {
    lateinit var dialog: BigWinCardDialog

    override fun onTick(millisUntilFinished: Long) {
        dialog.timeText?.text = DateUtil.formatMillisAsMinutes(millisUntilFinished)
    }
}
