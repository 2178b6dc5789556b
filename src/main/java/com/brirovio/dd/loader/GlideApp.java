/*
 * Holds no members and cannot be instantiated, since its only constructor is private.
 */
package com.brirovio.dd.loader;

public final class GlideApp {
    private GlideApp() { }
}
