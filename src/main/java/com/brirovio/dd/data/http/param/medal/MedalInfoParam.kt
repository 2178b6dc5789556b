/*
 * Request body that pairs a label key string with a Long tid value.
 */
package com.brirovio.dd.data.http.param.medal

class MedalInfoParam(
        val labelKey: String,
        val tid: Long
) {

}
