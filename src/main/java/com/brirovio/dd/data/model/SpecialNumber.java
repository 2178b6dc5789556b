/*
 * Plain Gson model for one special-number entry: an id, a type string, a resource string, a
 * validity time and a use-state flag, each read from the JSON key in its annotation. It has no
 * parsing or validation logic, so a key missing from the JSON leaves the Java default of 0, null
 * or false.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class SpecialNumber {

    @SerializedName("id")
    private long    id;
    @SerializedName("type")
    private String  type;
    @SerializedName("resource")
    private String  resource;
    @SerializedName("validTime")
    private long    validTime;
    @SerializedName("useState")
    private boolean useState;

    public long getId() {
        return id;
    }

    public String getResource() {
        return resource;
    }

    public String getType() {
        return type;
    }

    public boolean getUseState() {
        return useState;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseState(boolean useState) {
        this.useState = useState;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
