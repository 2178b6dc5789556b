/*
 * One task of a PkType with target, current value, finish flag and points.
 */
package com.brirovio.dd.data.model

data class PkTask(val type : PkType, val targetRequire : Long, val current : Long, val finish : Boolean,
                  val point : Long)
