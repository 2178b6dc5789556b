/*
 * Declares an empty final class; it has no fields, methods or declared constructors.
 */
package androidx.appcompat.widget;

public final class oO00O {
}
