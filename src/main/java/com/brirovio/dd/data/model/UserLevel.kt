package com.brirovio.dd.data.model

/**
 * Links a user id to an integer level; equal only when both match.
 */
data class UserLevel(val userId: Long, val level: Int)
