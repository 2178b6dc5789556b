/*
 * Gson target holding two CountryTag lists, read from the JSON keys countries and tags; a list
 * stays null when its key is missing, since nothing here initializes it.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryAndTag {

    @SerializedName("countries")
    private List<CountryTag> countries;

    @SerializedName("tags")
    private List<CountryTag> tags;

    public List<CountryTag> getCountries() {
        return countries;
    }

    public List<CountryTag> getTags() {
        return tags;
    }

    public void setCountries(List<CountryTag> countries) {
        this.countries = countries;
    }

    public void setTags(List<CountryTag> tags) {
        this.tags = tags;
    }
}
