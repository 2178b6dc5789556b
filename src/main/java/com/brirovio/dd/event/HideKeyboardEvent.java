/*
 * Declares no members; its type is the only thing it conveys.
 */
package com.brirovio.dd.event;

public class HideKeyboardEvent {
}
