/*
 * Declares a final class with no members of its own, so it holds no state.
 */
package androidx.appcompat.widget;

public final class o0OO0 {
}
