/*
 * Declares a final class with no members, so instances carry no state at all.
 */
package androidx.appcompat.widget;

public final class oOO0 {
}
