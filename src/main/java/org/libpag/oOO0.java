/*
 * An empty final class that declares no members of its own.
 */
package org.libpag;

public final class oOO0 {
}
