/*
 * Declares an empty final class with no fields, methods or declared constructors.
 */
package androidx.appcompat.widget;

public final class oOO00 {
}
