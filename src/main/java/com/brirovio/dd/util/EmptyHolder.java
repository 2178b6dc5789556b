/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.brirovio.dd.util;

public final class EmptyHolder {
}
