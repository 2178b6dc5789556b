package com.brirovio.dd.event

/**
 * Carries both the previous and the new tab indexes.
 */
class MainTabEvent(val fromTab: Int, val toTab: Int) {
}
