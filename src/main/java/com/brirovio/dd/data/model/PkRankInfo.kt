/*
 * Bundles an active flag, current and next points, a percentage, and a season and task list that
 * may be null.
 */
package com.brirovio.dd.data.model

import com.brirovio.dd.data.im.payload.pk.PkSeason

data class PkRankInfo(val isActive: Boolean, val currentPoint: Long, val nextLevPoint: Long,
                      val percentage: Double, val seasonInfo: PkSeason?,
                      val tasks: List<PkTask>?)
