/*
 * Callback that receives the jump URL of a tapped notice.
 */
package com.brirovio.dd.ui.widget.notise

/**
 * 公告栏点击接口
 */
interface INotiseClicker {
    fun onNoticeClick(jumpUrl: String)
}
