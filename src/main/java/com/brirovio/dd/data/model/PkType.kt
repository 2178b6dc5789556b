/*
 * Three task kinds; name and valueOf use these exact lowercase spellings.
 */
package com.brirovio.dd.data.model

enum class PkType {
    firstWin, validPkCount, validPkWinCount
}
