/*
 * Holds a scheme string that stays null until setScheme assigns it.
 */
package com.brirovio.dd.event;

/**
 * 打开scheme
 */
public class SchemeOpenEvent {
    private String scheme;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
