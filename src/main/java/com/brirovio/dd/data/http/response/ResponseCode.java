package com.brirovio.dd.data.http.response;

/**
 * Gson matches these constants to the code value by exact name, so renaming one breaks parsing and
 * unknown values come back as null.
 */
public enum ResponseCode {
    S_OK,
    F_DUPLICATE,      //Duplicate Operation
    F_NEED_REG,          //Not register
    F_NOT_FOUND,        //Resource not found
    F_NOT_ENOUGH,       //Point not enough
    F_BALANCE,          //Need to recharge
    F_EXPIRE,           //Expired
    F_ILLEGAL_PARAMS,   //Illegal parameters
    F_PASSWORD,         //Password error
    F_EXT_ACCESS,       //3party server exception
    F_FORBIDDEN,
    F_FORBIDDEN_NOBLE,
    F_SMSCODE,          //SMS code error
    F_PERMISSION,       //Permission is not enough
    F_AUTH,             //Login error
    F_BAN,              //Jinyan
    F_UNKNOWN,          //Unknown Error
    F_RESTARTED,        //Server restart
    F_NEED_REFRESH,     //Need refresh
    F_LOGOUT_ING,       //Login out is executing
    F_LOGOUT,           //Login out completed
    F_FORBIDDEN_GUARD,//Forbidden Guard
    F_SERVICE_ERROR,
    F_CLIENT_ERROR,
    F_NETWORK_ERROR,
    F_FORBIDDEN_BLOCK,//forbidden block
    F_FORBIDDEN_TARGET_BLOCK,//forbidden that user in block
    F_KICK,

}
