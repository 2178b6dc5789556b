/*
 * Declares a utility class that has no members.
 */
package com.brirovio.dd.util;

public class  NV21Util {
}
