/*
 * Formats message timestamps for time headers and lists, with shorter patterns for recent times.
 */
package com.tencent.qcloud.timchat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Message time in seconds: today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm",
     * otherwise "yyyy-MM-dd HH:mm". 0 (no message) gives "".
     */
    public static String getTimeStr(long timeStamp) {
        // A 0 timestamp means there is no message, and it gives an empty string instead of a 1970
        // date.
        if (timeStamp == 0) return "";
        Calendar time = Calendar.getInstance();
        // Input is in seconds; Calendar takes milliseconds.
        time.setTimeInMillis(timeStamp * 1000);
        Calendar today = Calendar.getInstance();
        // These four fields turn today into local midnight, which is the boundary for "today".
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        String pattern;
        // Anything at or after midnight, including a future time, gets only the clock time.
        if (!time.before(today)) {
            pattern = "HH:mm";
        } else if (time.getTimeInMillis() >= today.getTimeInMillis() - 24 * 3600 * 1000L) {
            pattern = "昨天 HH:mm";
        } else if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time.getTimeInMillis()));
    }
}
