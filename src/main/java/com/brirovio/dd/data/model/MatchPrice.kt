/*
 * Mutable price and selection flag, defaulting to zero and unselected.
 */
package com.brirovio.dd.data.model

data class MatchPrice(var price: Long = 0,
                      var select : Boolean = false)
