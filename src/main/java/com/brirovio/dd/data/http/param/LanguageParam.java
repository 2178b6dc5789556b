/*
 * Wraps a single language string sent under the key language; the field is public, so it can
 * change after construction.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class LanguageParam {

    @SerializedName("language")
    public String language;

    public LanguageParam(String language) {
        this.language = language;
    }
}
