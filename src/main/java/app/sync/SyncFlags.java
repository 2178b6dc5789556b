/*
 * An empty final class; it declares no fields and no methods.
 */
package app.sync;

public final class SyncFlags {
}
