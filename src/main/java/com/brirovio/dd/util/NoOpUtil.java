/*
 * Provides one static method whose body is empty and which returns nothing.
 */
package com.brirovio.dd.util;

public final class NoOpUtil {
    public static void noOp() {
    }
}
