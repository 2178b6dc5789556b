/*
 * Tells whether translation is free and carries its price as a Long.
 */
package com.brirovio.dd.data.model

data class TranslateInfo(val free: Boolean, val price: Long)
