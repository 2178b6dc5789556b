/*
 * Empty class with no members, so only its type carries information.
 */
package com.brirovio.dd.event;

public class BrightSetEvent {
}
