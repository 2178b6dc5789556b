/*
 * Request body that pairs an Int pos value with a label key string.
 */
package com.brirovio.dd.data.http.param.medal

class SetMedalParam(
    val pos: Int,
    val labelKey: String
) {

}
