/*
 * Declares an empty final class with no state and no behaviour.
 */
package app.misc;

public final class MiscStub {
}
