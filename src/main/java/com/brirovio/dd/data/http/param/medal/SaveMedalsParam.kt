/*
 * Request body holding a nullable list of LabelKeyParam entries; the list is null unless the
 * caller sets it.
 */
package com.brirovio.dd.data.http.param.medal

class SaveMedalsParam(var labels: List<LabelKeyParam>? = null) {

}
