package com.brirovio.dd.event

/**
 * Carries the main tab to open and, when that is home, the home tab to select.
 */
class MainTabEvent(val mainTab: Int, val homeTab: Int) {
}
