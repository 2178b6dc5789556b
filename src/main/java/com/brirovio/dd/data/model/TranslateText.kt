/*
 * Wraps one target string; equality compares that string alone.
 */
package com.brirovio.dd.data.model

data class TranslateText(val targetText: String)
