/*
 * Event object that carries one country string, set at construction or through setCountry.
 */
package com.brirovio.dd.data.model;

public class RankCountryChangedEvent {

    private String mCountry;

    public RankCountryChangedEvent(String country) {
        mCountry = country;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }
}
