/*
 * Describes one privilege with its text, icon, previews, level number and unlock flag.
 */
package com.brirovio.dd.data.model

data class LevelPrivilege(
    var detail: String,
    val detailI18n: String,
    val icon: String,
    val lev: Int,
    var name: String,
    val nameI18n: String,
    val previews: String,
    val unlock: Boolean
)
