/*
 * Carries two nullable Boolean settings for a request body; with Gson's default settings a null
 * flag is left out of the JSON.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveConfSetData {

    public LiveConfSetData(Boolean notPk, Boolean notFaceGift) {
        this.notPk = notPk;
        this.notFaceGift = notFaceGift;
    }

    @SerializedName("notPk")
    public Boolean notPk;

    @SerializedName("notFaceGift")
    public Boolean notFaceGift;
}
