/*
 * Turns an elapsed time into a text from the notification_times string array, picking the largest
 * unit that fits at least once and passing the whole count of that unit to the format. Both
 * overloads share the same chain; the Calendar one first derives the seconds from the current
 * clock.
 */
package com.ixnevex.pokerquickie.utils;

import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.R;

import java.util.Calendar;

/**
 * Time utils class for getting time related information
 * from input.
 */
public class TimeUtils {
    /**
     * A month here is 30 days (30 × 86400 = 2592000) and a year is 12 such months (12 × 2592000 =
     * 31104000, 360 days).
     */
    private static final long secondInMinute = 60;
    private static final long secondInHour = 3600;
    private static final long secondInDay = 86400;
    private static final long secondInMonth = 2592000;
    private static final long secondInYear = 31104000;

    /**
     * Get time string from past calendar time
     * @param past calendar time
     * @return time string
     */
    public static String timeSinceString(Calendar past){
        Calendar now = Calendar.getInstance();
        // Integer division drops the milliseconds; a past time later than now gives a negative
        // interval, which fails every test and yields entry 0.
        long interval = (now.getTimeInMillis() - past.getTimeInMillis()) / 1000;

        String[] timeStrings = PokerApp.context().getResources().getStringArray(R.array.notification_times);
        // Example: 5400 s gives 0 years, months and days, then 5400 / 3600 = 1, so entry 3 is
        // formatted with 1. The array needs at least 7 entries, with 1 to 6 taking one long.
        return interval/secondInYear > 0 ?
                String.format(timeStrings[6], (interval/secondInYear)) :
                interval/secondInMonth > 0 ?
                        String.format(timeStrings[5], (interval/secondInMonth)) :
                        interval/secondInDay > 0 ?
                                String.format(timeStrings[4], (interval/secondInDay)) :
                                interval/secondInHour > 0 ?
                                        String.format(timeStrings[3], (interval/secondInHour)) :
                                        interval/secondInMinute > 0 ?
                                                String.format(timeStrings[2], (interval/secondInMinute)) :
                                                (interval) > 0 ?
                                                        String.format(timeStrings[1], interval):
                                                        timeStrings[0];
    }

    /**
     * Get time string from past time in seconds
     * @param interval time in seconds
     * @return time string
     */
    public static String timeSinceString(long interval){

        // Same chain without the clock; interval must already be in seconds, and zero or less
        // yields entry 0.
        String[] timeStrings = PokerApp.context().getResources().getStringArray(R.array.notification_times);
        return interval/secondInYear > 0 ?
                String.format(timeStrings[6], (interval/secondInYear)) :
                interval/secondInMonth > 0 ?
                        String.format(timeStrings[5], (interval/secondInMonth)) :
                        interval/secondInDay > 0 ?
                                String.format(timeStrings[4], (interval/secondInDay)) :
                                interval/secondInHour > 0 ?
                                        String.format(timeStrings[3], (interval/secondInHour)) :
                                        interval/secondInMinute > 0 ?
                                                String.format(timeStrings[2], (interval/secondInMinute)) :
                                                (interval) > 0 ?
                                                        String.format(timeStrings[1], interval):
                                                        timeStrings[0];
    }
}
