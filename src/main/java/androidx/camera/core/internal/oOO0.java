/*
 * Declares an empty final class; it has no fields, methods or declared constructors.
 */
package androidx.camera.core.internal;

public final class oOO0 {
}
