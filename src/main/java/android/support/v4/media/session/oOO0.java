/*
 * Declares a final class with no members, so instances carry no state at all.
 */
package android.support.v4.media.session;

public final class oOO0 {
}
