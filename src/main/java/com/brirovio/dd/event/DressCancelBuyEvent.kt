/*
 * Wraps one DressUpList value and has no members of its own.
 */
package com.brirovio.dd.event

import com.brirovio.dd.data.model.DressUpList

class DressCancelBuyEvent(val data: DressUpList) {
}
