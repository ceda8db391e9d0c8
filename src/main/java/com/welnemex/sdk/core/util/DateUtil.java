package com.welnemex.sdk.core.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times in the SDK's stored format "yyyy-MM-dd HH:mm:ss" (local time zone).
 */
public class DateUtil {
    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_DAY = "yyyy-MM-dd";

    public static String getCurrentFormatTime() {
        return new SimpleDateFormat(FORMAT_TIME, Locale.US).format(new Date());
    }

    /** True when the formatted time falls on today's date; "" or an unparsable value is false. */
    public static boolean isToday(String formattedTime) {
        if (TextUtils.isEmpty(formattedTime)) {
            return false;
        }
        try {
            Date date = new SimpleDateFormat(FORMAT_TIME, Locale.US).parse(formattedTime);
            SimpleDateFormat day = new SimpleDateFormat(FORMAT_DAY, Locale.US);
            return date != null && day.format(date).equals(day.format(new Date()));
        } catch (ParseException e) {
            return false;
        }
    }

    /** Seconds left as "HH : mm : ss", e.g. 3725 gives "01 : 02 : 05"; negatives count as zero. */
    public static String getCountDownTime(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d : %02d : %02d", s / 3600, (s % 3600) / 60, s % 60);
    }
}
