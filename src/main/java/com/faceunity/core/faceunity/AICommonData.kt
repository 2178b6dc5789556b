/*
 * Empty singleton object; it declares no properties or functions.
 */
package com.faceunity.core.faceunity

object AICommonData {
}
