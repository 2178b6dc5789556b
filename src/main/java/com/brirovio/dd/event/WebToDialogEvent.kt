/*
 * Carries one WebToDialogType value in its dialog property, nothing more.
 */
package com.brirovio.dd.event

import com.brirovio.dd.ui.live.WebToDialogType

class WebToDialogEvent(val dialog: WebToDialogType) {
}
