/*
 * Declares the callback used when a user's rank head is clicked.
 */
package com.brirovio.dd.util

import com.brirovio.dd.data.model.UserBase

interface IOnRankHeadClickListener {
    fun onRankHeadClick(user: UserBase)
}
