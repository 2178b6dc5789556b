/*
 * Request body whose scope string is "ALL" when the caller does not give one.
 */
package com.brirovio.dd.data.http.param.medal

data class MedalParam(
    val scope: String = "ALL"
)
