/*
 * Declares an empty final class with no members or behaviour.
 */
package com.brirovio.dd.ui.widget;

public final class EmptyWidgetMarker {
}
