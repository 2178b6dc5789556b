/*
 * Declares an empty final class with no fields or methods.
 */
package com.brirovio.dd.ui.live.activity;

public final class LivePlayPlaceholderS {

}
