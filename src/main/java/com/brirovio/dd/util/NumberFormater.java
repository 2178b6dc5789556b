/*
 * Formats counts as short text for display, mostly with K, M and B+ suffixes. Each compact method
 * converts the long to a BigDecimal through Double.toString, divides by a power of ten and prints
 * the result with "#.#" in an English locale. Values below 1000 are printed as whole numbers, with
 * negatives shown as "0". Also handles comma grouping, masking the middle of an id, and capping a
 * count at "9999+".
 */
package com.brirovio.dd.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * <pre>
 *
 * desc   : number format utils
 *
 * </pre>
 */
public class NumberFormater {
    public static String formatWithK(long count) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("#.#");

        final double value = count;
        BigDecimal bdValue = new BigDecimal(Double.toString(value));

        if (value >= 1000.0) {
            BigDecimal kNum = new BigDecimal(Double.toString(1000));
            // Dividing by 1000 always gives a terminating decimal, so divide without a scale does
            // not throw. 1234 becomes 1.234, which "#.#" prints as "1.2K", and 1000 gives "1K".
            return String.format("%sK", decimalFormat.format(bdValue.divide(kNum).doubleValue()));
        } else {
            count = count < 0 ? 0 : count;
            return String.valueOf(count);
        }
    }

    public static String formatKilo(long count, int scale, RoundingMode roundingMode) {
        final double value = count;
        BigDecimal bdValue = new BigDecimal(Double.toString(value));

        if (value >= 1000.0) {
            BigDecimal kNum = new BigDecimal(Double.toString(1000));
            // Here the caller's scale and rounding decide the digits, and the double is printed
            // with %s, so 1234 with scale 0 prints "1.0K" while scale 1 with HALF_UP prints
            // "1.2K".
            return String.format("%sK", bdValue.divide(kNum, scale, roundingMode).doubleValue());
        } else {
            count = count < 0 ? 0 : count;
            return String.valueOf(count);
        }
    }

    /**
     * will lose precision when input string too large
     */
    public static String formatWithCommas(String value) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern(",###");
        // parseDouble throws NumberFormatException on non-numeric text. No fraction digits are
        // printed, so "1234567.8" gives "1,234,568".
        return decimalFormat.format(Double.parseDouble(value));
    }

    public static String formatCompactNumber(long count) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("#.#");

        final double value = count;
        BigDecimal bdValue = new BigDecimal(Double.toString(value));

        // Tiers are checked from largest down: 1500000000 gives "1.5B+", 2345678 gives "2.3M", 999
        // gives "999".
        if (value >= 1000000000.0) {
            BigDecimal kNum = new BigDecimal(Double.toString(1000000000));
            return String.format("%sB+", decimalFormat.format(bdValue.divide(kNum).doubleValue()));
        } else if (value >= 1000000) {
            BigDecimal kNum = new BigDecimal(Double.toString(1000000));
            return String.format("%sM", decimalFormat.format(bdValue.divide(kNum).doubleValue()));
        } else if (value >= 1000.0) {
            BigDecimal kNum = new BigDecimal(Double.toString(1000));
            return String.format("%sK", decimalFormat.format(bdValue.divide(kNum).doubleValue()));
        } else {
            count = count < 0 ? 0 : count;
            return String.valueOf(count);
        }
    }

    public static String formatMillionOrThousand(long count) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("#.#");

        final double value = count;
        BigDecimal bdValue = new BigDecimal(Double.toString(value));

        // There is no billions tier here, so 2500000000 gives "2500M".
        if (value >= 1000000) {
            BigDecimal kNum = new BigDecimal(Double.toString(1000000));
            return String.format("%sM", decimalFormat.format(bdValue.divide(kNum).doubleValue()));
        } else if (value >= 1000.0) {
            BigDecimal kNum = new BigDecimal(Double.toString(1000));
            return String.format("%sK", decimalFormat.format(bdValue.divide(kNum).doubleValue()));
        } else {
            count = count < 0 ? 0 : count;
            return String.valueOf(count);
        }
    }


    /**
     * The same tiers as formatCompactNumber, but the caller's DecimalFormat sets the digits and
     * rounding.
     */
    public static String formatCompactWith(long count, DecimalFormat decimalFormat) {
        final double value = count;
        BigDecimal bdValue = new BigDecimal(Double.toString(value));

        if (value >= 1000000000.0) {
            BigDecimal kNum = new BigDecimal(Double.toString(1000000000));
            return String.format("%sB+", decimalFormat.format(bdValue.divide(kNum).doubleValue()));
        } else if (value >= 1000000) {
            BigDecimal kNum = new BigDecimal(Double.toString(1000000));
            return String.format("%sM", decimalFormat.format(bdValue.divide(kNum).doubleValue()));
        } else if (value >= 1000.0) {
            BigDecimal kNum = new BigDecimal(Double.toString(1000));
            return String.format("%sK", decimalFormat.format(bdValue.divide(kNum).doubleValue()));
        } else {
            count = count < 0 ? 0 : count;
            return String.valueOf(count);
        }
    }

    //1234567
    //123***67
    public static String maskMiddle(String userId){
        if(TextUtils.isEmpty(userId)){
            return "";
        }

        if(userId.length() <= 5){
            return userId;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(userId.substring(0,3));
        // Starting at 4 makes the star count length minus 4: "123456" gives "123", two stars and
        // "56".
        for (int i = 4; i < userId.length(); i++) {
            sb.append("*");
        }
        sb.append(userId.substring(userId.length() - 2));
        return sb.toString();
    }

    public static String formatCappedCount(int count){
        // Counts of 10000 or more show as "9999+"; smaller values, including negatives, are
        // printed unchanged.
        if(count >= 10000){
            return "9999+";
        }else{
            return String.valueOf(count);
        }
    }
}
