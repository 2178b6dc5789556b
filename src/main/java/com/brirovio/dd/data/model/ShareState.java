/*
 * Three share outcomes: succeeded, failed or cancelled.
 */
package com.brirovio.dd.data.model;

public enum ShareState {
    SUCCEED,
    FAILED,
    CANCEL
}
