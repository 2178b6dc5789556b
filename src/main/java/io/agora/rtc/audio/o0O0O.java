/*
 * Declares an empty final class with no fields or methods.
 */
package io.agora.rtc.audio;

public final class o0O0O {
}
