/*
 * Declares an empty final class with no members or behavior.
 */
package com.brirovio.dd.ui.live.fragment;

public final class EmptyPlaceholder {
}
