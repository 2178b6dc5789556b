/*
 * Carries one started flag and no other state.
 */
package com.brirovio.dd.event

class LiveStartEvent(val started: Boolean) {
}
