/*
 * Holds a LiveGiftType and five Int fields, and only jump can be reassigned after construction.
 */
package com.brirovio.dd.data.model

import com.brirovio.dd.ui.live.LiveGiftType

data class FirstGiftShow(
		val type: LiveGiftType, val title: Int,
		val src: Int, val detail: Int,
		val btn: Int,val tip:Int,
		var jump:Boolean)
