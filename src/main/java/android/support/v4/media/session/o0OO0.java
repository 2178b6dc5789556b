/*
 * Declares an empty final class; it has no fields, methods or declared constructors.
 */
package android.support.v4.media.session;

public final class o0OO0 {
}
