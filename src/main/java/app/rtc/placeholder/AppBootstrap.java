/*
 * Declares a final class with no members of its own, so it holds no state.
 */
package app.rtc.placeholder;

public final class AppBootstrap {
}
