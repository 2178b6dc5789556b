/*
 * Declares a final class with no members of its own, so it holds no state.
 */
package android.support.v4.media.session;

public final class o0O0O {
}
