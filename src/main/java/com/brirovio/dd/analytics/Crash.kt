/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.brirovio.dd.analytics

object Crash {
}
