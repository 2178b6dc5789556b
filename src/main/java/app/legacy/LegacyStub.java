/*
 * An empty final class with no fields, methods or explicit constructor.
 */
package app.legacy;

public final class LegacyStub {
}
