/*
 * Result object for a login attempt, built by one of four constructors that each fill a different
 * subset: a status alone, or a code and status plus either a Checkin, a message, or third-party
 * registration info with a message. Fields the chosen constructor skips stay null, and only
 * loginData can be changed afterwards, through setLoginData.
 */
package com.brirovio.dd.data.http.response;

import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.LoginData;
import com.brirovio.dd.data.model.ThirdPartRegisterInfo;

public class LoginResponse {
    private LoginData loginData;
    private int status;
    private ResponseCode code;
    private Checkin checkin;
    private String message;
    private ThirdPartRegisterInfo thirdPartRegisterInfo;

    /**
     * Leaves code null, so callers reading getCode must handle null.
     */
    public LoginResponse(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public ThirdPartRegisterInfo getThirdPartRegisterInfo() {
        return thirdPartRegisterInfo;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public ResponseCode getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    public LoginResponse(ResponseCode code, int status, Checkin checkin) {
        this.code = code;
        this.status = status;
        this.checkin = checkin;
    }

    public LoginResponse(ResponseCode code, int status, String message) {
        this.code = code;
        this.status = status;
        this.message = message;
    }

    public LoginResponse(ResponseCode code, int status, ThirdPartRegisterInfo thirdPartRegisterInfo, String message) {
        this.code = code;
        this.status = status;
        this.message = message;
        this.thirdPartRegisterInfo = thirdPartRegisterInfo;
    }
}
