package com.ixnevex.pokerquickie.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "how long ago" texts of the notification and history rows: the largest whole unit wins. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    @Test
    public void largestWholeUnitWins() {
        assertEquals("just now", TimeUtils.timeSinceString(0));
        assertEquals("59 s ago", TimeUtils.timeSinceString(59));
        assertEquals("1 min ago", TimeUtils.timeSinceString(60));
        assertEquals("1 days ago", TimeUtils.timeSinceString(90000));
        assertEquals("11 months ago", TimeUtils.timeSinceString(31103999));
        assertEquals("1 years ago", TimeUtils.timeSinceString(31104000));
    }
}
