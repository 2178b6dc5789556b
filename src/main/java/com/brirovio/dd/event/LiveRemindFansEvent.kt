/*
 * Carries one remindFans flag and nothing else.
 */
package com.brirovio.dd.event

class LiveRemindFansEvent(val remindFans: Boolean) {
}
