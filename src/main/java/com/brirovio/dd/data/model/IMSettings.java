/*
 * Stores a username, password, client id and server URL as one row of the Room table im_settings,
 * and Gson fills the same fields from JSON. Column names differ from the JSON keys only for
 * client_id and server_url. Room reaches the private fields through the getters and setters, so
 * each persisted field needs both.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "im_settings")
public class IMSettings {

    /**
     * Room treats an id of 0 as unset on insert and generates a new one, so an object left at 0 is
     * inserted as a new row.
     */
    @PrimaryKey(autoGenerate = true)
    private long mId;

    @SerializedName("username")
    @ColumnInfo(name = "username")
    private String mUsername;

    @SerializedName("pwd")
    @ColumnInfo(name = "pwd")
    private String mPwd;

    @SerializedName("clientId")
    @ColumnInfo(name = "client_id")
    private String mClientId;

    @SerializedName("serverUrl")
    @ColumnInfo(name = "server_url")
    private String mServerUrl;

    public String getClientId() {
        return mClientId;
    }

    public long getId() {
        return mId;
    }

    public String getPwd() {
        return mPwd;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setPwd(String pwd) {
        mPwd = pwd;
    }

    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    public void setUsername(String username) {
        mUsername = username;
    }
}
