/*
 * Carries one LiveRouterType value and defines no behaviour of its own.
 */
package com.brirovio.dd.event

import com.brirovio.dd.ui.live.LiveRouterType

class LiveRouterDialogEvent(val type: LiveRouterType) {
}
