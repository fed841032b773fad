/*
 * Static helpers for parsing, formatting and rounding numbers.
 */
package io.calvanix.statssb.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MathUtil {

    /**
     * True only for text Integer.parseInt accepts: optional sign, decimal digits, within int
     * range; null gives false.
     */
    public static boolean isInt(String string) {
        try {
            Integer.parseInt(string);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * 1234 gives "1,234" and 1234.5 gives "1,234.5"; anything that is not a number is returned as
     * text.
     */
    public static String addCommas(Object number) {
        if (!(number instanceof Number)) {
            return String.valueOf(number);
        }
        // US symbols keep comma grouping on any server locale; at most two decimals, e.g. 1234.567
        // gives "1,234.57".
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }

    public static double roundTwoDecimals(double number) {
        return Math.round(number * 100) / 100.0;
    }
}
