/*
 * Holds a country code string, set by its only constructor.
 */
package com.brirovio.dd.event;

public class NotifyCountryTabEvent {
    private String countryCode;

    public NotifyCountryTabEvent(String countryCode) {
        this.countryCode = countryCode;
    }
}
