/*
 * Round-trips one date through convertDate in both directions with the same pattern, parses
 * SimpleDateFormat's default output, and requires a null date to throw.
 */
package com.dc.bicenter.util;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void convertsDatesToTextAndBack() throws Exception {
        Date d = new GregorianCalendar(2024, Calendar.DECEMBER, 31, 23, 59).getTime();
        assertEquals("2024-12-31 23:59", DateUtil.convertDate(d, "yyyy-MM-dd HH:mm"));
        assertEquals(d, DateUtil.convertDate("2024-12-31 23:59", "yyyy-MM-dd HH:mm"));
        // The default format drops seconds, which works here because d has zero seconds and
        // milliseconds.
        assertEquals(d, DateUtil.parse(new SimpleDateFormat().format(d)));
    }

    @Test(expected = Exception.class)
    public void convertDateRefusesNull() throws Exception {
        DateUtil.convertDate((Date) null, "yyyy");
    }
}
