/*
 * Three report targets, user, chat and live, with lower-case constant names.
 */
package com.brirovio.dd.data.model;

public enum ReportType {
    user,
    chat,
    live
}
