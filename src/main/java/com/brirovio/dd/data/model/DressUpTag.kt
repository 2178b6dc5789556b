package com.brirovio.dd.data.model

/**
 * A tab of the dress-up backpack: its title and whether it is the one shown.
 */
data class DressUpTag(
    val name: String,
    var isSelected: Boolean
)
