/*
 * Declares an empty final class with no fields, methods or declared constructors.
 */
package androidx.camera.view;

public final class o0O0O {
}
