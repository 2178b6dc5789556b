/*
 * Declares an empty final class that has no members of its own.
 */
package app.extra;

public final class ExtraStub {
}
