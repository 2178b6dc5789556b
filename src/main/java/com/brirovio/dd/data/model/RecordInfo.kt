/*
 * Wraps a single RecordState value as the switch state.
 */
package com.brirovio.dd.data.model

data class RecordInfo(val switchState: RecordState)
