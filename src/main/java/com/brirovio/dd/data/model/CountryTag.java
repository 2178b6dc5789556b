package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A country (or region) tab of the live lists: its name, its flag image URL and whether the
 * server marks it as the chosen one. The lists' adapters also set the selection locally.
 */
public class CountryTag {

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    @SerializedName("selected")
    private boolean selected;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
