/*
 * Gson-mapped entry for one joined fan group: the member record, its Live and its UserBase.
 */
package com.brirovio.dd.data.model.fansgroup;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.UserBase;

public class JoinFansGroup {

    @SerializedName("fansInfo")
    public FansGroupInfo fansInfo;

    @SerializedName("live")
    public Live live;

    @SerializedName("user")
    public UserBase user;
}
