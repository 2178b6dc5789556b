/*
 * Declares a final class with no members of its own, so it holds no state.
 */
package androidx.camera.core.internal;

public final class o0OO0 {
}
