/*
 * Four ranking time spans, from hourly up to monthly.
 */
package com.brirovio.dd.data.model;

public enum RankPeriod {
    HOURLY,
    DAILY,
    WEEKLY,
    MONTHLY
}
