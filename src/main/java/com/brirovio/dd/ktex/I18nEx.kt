package com.brirovio.dd.ktex

import com.brirovio.dd.data.repository.I18nRepo

/** The text for an i18n key in the user's language, or null when there is none. */
fun String?.localize(): String? = if (isNullOrEmpty()) null else I18nRepo.getInstance().getResource(this)

fun String?.localized(): String? = localize()

fun resolveI18n(i18n: String?): String? = i18n.localize()
