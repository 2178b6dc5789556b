/*
 * Declares a final class with no members of its own, so it holds no state.
 */
package androidx.camera.view;

public final class oO0O0_2 {
}
