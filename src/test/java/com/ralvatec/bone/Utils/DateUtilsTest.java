package com.ralvatec.bone.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void serverTimesAreReadAsUtcAndUnreadableOnesAsZero() {
        assertEquals(86_400_000L, DateUtils.convertStringDateToMilli("1970-01-02 00:00:00", DateUtils.FORMAT_ONE));
        assertEquals(0L, DateUtils.convertStringDateToMilli("not a date", DateUtils.FORMAT_ONE));
    }
}
