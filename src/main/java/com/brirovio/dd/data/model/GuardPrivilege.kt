/*
 * Four Int fields are fixed at construction, and only the guard flag can be reassigned.
 */
package com.brirovio.dd.data.model

data class GuardPrivilege(
		val src: Int,
		val name: Int,
		val dsrc:Int,
		val detail: Int,
		var guard:Boolean)
