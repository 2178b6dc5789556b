/*
 * Holds the type and content of a JSON message from a web page, filled in by Gson, and is
 * Parcelable so it can be returned in a result Intent.
 */
package com.brirovio.dd.ui.js;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class JsResponse implements Parcelable {

    @SerializedName("content")
    private String content;

    @SerializedName("type")
    private String type;

    /**
     * Reads type and then content, the same order writeToParcel writes them; changing one order
     * without the other swaps the two fields.
     */
    protected JsResponse(Parcel in) {
        type = in.readString();
        content = in.readString();
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(content);
    }

    public static final Creator<JsResponse> CREATOR = new Creator<JsResponse>() {
        @Override
        public JsResponse createFromParcel(Parcel in) {
            return new JsResponse(in);
        }

        @Override
        public JsResponse[] newArray(int size) {
            return new JsResponse[size];
        }
    };
}
