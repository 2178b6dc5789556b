/*
 * Carries one ChargeSupportedCountry reference, stored as passed at construction and returned
 * unchanged by getCountry.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.ChargeSupportedCountry;

public class SelectChargeSupportedCountryEvent {
    private ChargeSupportedCountry country;

    public SelectChargeSupportedCountryEvent(ChargeSupportedCountry country) {
        this.country = country;
    }

    public ChargeSupportedCountry getCountry() {
        return country;
    }
}
