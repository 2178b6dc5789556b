/*
 * Declares an empty final class with no fields, methods or declared constructors.
 */
package android.support.v4.media;

public final class oOO0 {
}
