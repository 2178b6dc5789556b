/*
 * Declares an empty singleton object with no members.
 */
package com.brirovio.dd.ui.reddot

object RedDotKey
