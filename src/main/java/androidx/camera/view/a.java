/*
 * Declares a final class with no members, so instances carry no state at all.
 */
package androidx.camera.view;

public final class a {
}
