/*
 * Fieldless event with an empty constructor; its type is the only information.
 */
package com.brirovio.dd.event;

public class DisChildDialogEvent {

    public DisChildDialogEvent() {

    }
}
