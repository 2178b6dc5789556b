/*
 * Empty abstract base extended by the profile request bodies, grouping them under one type.
 */
package com.brirovio.dd.data.http.param.call;

abstract public class BaseProfileParam {
}
