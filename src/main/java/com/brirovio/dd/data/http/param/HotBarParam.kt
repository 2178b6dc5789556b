/*
 * Mutable single-field data class holding a String named source.
 */
package com.brirovio.dd.data.http.param

data class HotBarParam(var source: String)
