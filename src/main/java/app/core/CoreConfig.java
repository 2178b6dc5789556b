/*
 * Declares a final class with no members, so instances carry no state at all.
 */
package app.core;

public final class CoreConfig {
}
