/*
 * Wraps one boolean, sent by Gson under the valid key.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class ValidParam {

    /**
     * Public and non-final, so callers may change it after construction.
     */
    @SerializedName("valid")
    public boolean valid;

    public ValidParam(boolean valid) {
        this.valid = valid;
    }
}
