/*
 * Carries one shock flag and has no other state.
 */
package com.brirovio.dd.event

class ComboShockEvent(val shock:Boolean) {
}
