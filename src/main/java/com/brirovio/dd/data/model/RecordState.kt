/*
 * Switch states; declaration order sets the ordinals: OPEN 0, CLOSE 1, FORBID 2.
 */
package com.brirovio.dd.data.model

enum class RecordState{
    OPEN,
    CLOSE,
    FORBID
}
