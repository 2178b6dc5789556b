/*
 * Declares an empty final class; it has no fields, methods or declared constructors.
 */
package app.common;

public final class CommonHelper {
}
