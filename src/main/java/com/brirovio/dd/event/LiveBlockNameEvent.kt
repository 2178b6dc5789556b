/*
 * Carries one blockName flag and nothing else.
 */
package com.brirovio.dd.event

class LiveBlockNameEvent(val blockName: Boolean) {
}
