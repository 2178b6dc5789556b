package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The country the server finds for the caller's IP address, by its display name.
 */
public class IpToCountry {

    @SerializedName("country")
    private String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
