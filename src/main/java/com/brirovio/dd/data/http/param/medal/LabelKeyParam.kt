/*
 * Request body that carries a single label key string; SaveMedalsParam holds a list of these.
 */
package com.brirovio.dd.data.http.param.medal

class LabelKeyParam(val labelKey: String) {

}
