/*
 * Carries a LiveItems value from the JSON key type and implements Serializable. Java serialization
 * of an instance with a non-null type therefore succeeds only if that value is itself
 * serializable.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseItemsExtraInfo implements Serializable {

    @SerializedName("type")
    protected LiveItems type;

    public LiveItems getType() {
        return type;
    }

    public void setType(LiveItems type) {
        this.type = type;
    }
}
