/*
 * Immutable value holder pairing a text string with a Long id.
 */
package com.brirovio.dd.data.model

data class CopyText(val copyText: String, val id: Long)
