/*
 * An empty final class with no fields, methods or explicit constructor.
 */
package kotlin.io.path;

public final class oOO00 {
}
