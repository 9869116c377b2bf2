/*
 * Converts between epoch milliseconds, Date objects and date strings using the SimpleDateFormat
 * patterns held as constants here. Each method builds a fresh formatter on every call. Parse
 * failures are handled inside each method by printing the stack trace and returning a fallback
 * value instead of throwing.
 */
package com.ralvatec.bone.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static final String FORMAT_ONE = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_MONTH_NAME_1 = "MMMM yyyy";
    public static final String FORMAT_TWO = "dd-MM-yyyy',' HH:mm";
    public static final String FORMAT_FIVE = "MMMM dd',' hh:mm a";
    public static final String FORMAT_MONTH_NAME = "MMM";
    public static final String FORMAT_DAY_NAME = "E";
    public static final String FORMAT_MONTH_NUMBER = "dd";
    public static final String FORMAT_THREE = "yyyyMMdd-HHmmss";
    public static final String FORMAT_FOUR = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static final String LONG_DATE_FORMAT = "yyyy-MM-dd";
    public static final String LONG_DATE_FORMAT_DASH = "MM-dd-yyyy";
    public static final String MONTG_DATE_FORMAT = "yyyy-MM";
    public static final String LONG_DATE_FORMAT_SLASH = "yyyy/MM/dd";
    public static final String SHORT_DATE_FORMAT = "MM-dd";
    public static final String LONG_TIME_FORMAT = "HH:mm";
    public static final String LONG_TIME_FORMAT_SS = "HH:mm:ss";

    /**
     * Aliases for Calendar field numbers; SUB_HOUR is Calendar.HOUR, the 12-hour-clock field, not
     * HOUR_OF_DAY.
     */
    public static final int SUB_YEAR = Calendar.YEAR;
    public static final int SUB_MONTH = Calendar.MONTH;
    public static final int SUB_DAY = Calendar.DATE;
    public static final int SUB_HOUR = Calendar.HOUR;
    public static final int SUB_MINUTE = Calendar.MINUTE;
    public static final int SUB_SECOND = Calendar.SECOND;

    /**
     * Treats the long as milliseconds since the epoch and formats it in the device's default
     * locale and time zone.
     */
    public static String formatTime(long ts, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(ts);
    }

    /**
     * Both formatters use the default time zone, so the clock time carries over unchanged between
     * patterns; a string that does not match fromFormat yields an empty string.
     */
    public static String formatTime(String time, String fromFormat, String outFormat) {
        SimpleDateFormat fromSdf = new SimpleDateFormat(fromFormat);
        SimpleDateFormat outSdf = new SimpleDateFormat(outFormat);
        Date date = null;
        try {
            date = fromSdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return outSdf.format(date);
    }

    /**
     * Reads the string as UTC, so the result does not depend on the device's zone: with
     * FORMAT_ONE, the text for one second past the epoch gives 1000. A parse failure returns 0,
     * which cannot be told apart from the epoch itself.
     */
    public static long convertStringDateToMilli(String date, String FORMAT) {

        long milliSeconds = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            milliSeconds = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliSeconds;
    }

    /**
     * Reads the string in the device's default time zone instead: at UTC+2, the same one-second
     * text gives 1000 − 7,200,000 = −7,199,000.
     */
    public static long convertStringDateToMilliNoTimeZone(String date, String FORMAT) {
        long milliSeconds = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT);
            milliSeconds = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliSeconds;
    }

    /**
     * The quoted 'Z' in this pattern is matched as literal text, so the time is read in the
     * default time zone. On failure a fixed Date is returned, so callers never get null from here.
     */
    public static Date parse(String input) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {
            return sdf.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date(38498632);
        }
    }
}
