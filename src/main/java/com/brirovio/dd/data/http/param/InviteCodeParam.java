/*
 * Carries one invite code, which Gson serializes into a JSON body under the key inviteCode.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class InviteCodeParam {
    @SerializedName("inviteCode")
    private String inviteCode;

    public InviteCodeParam(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
