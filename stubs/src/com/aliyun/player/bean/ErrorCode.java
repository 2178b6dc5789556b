// Stand-in for the Aliyun player (not served; its native decoder cannot run here): the kinds of error a player reports.
package com.aliyun.player.bean;

public enum ErrorCode { ERROR_UNKNOWN, ERROR_LOADING_TIMEOUT, ERROR_NETWORK_CONNECT_TIMEOUT, ERROR_SERVER_NO_RESPONSE, ERROR_DATASOURCE_EMPTYURL }
