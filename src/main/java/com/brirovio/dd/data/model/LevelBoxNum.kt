/*
 * Holds bronze, silver and gold counts tied to one user id.
 */
package com.brirovio.dd.data.model

data class LevelBoxNum(
    val bronze: Int,
    val gold: Int,
    val silver: Int,
    val userId: Int
)
