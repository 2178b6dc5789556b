/*
 * Declares a Kotlin singleton object whose body has no members.
 */
package com.brirovio.dd.rtc.fu

object AgoraCameraSizeUtil {
}
