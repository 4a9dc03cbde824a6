/*
 * Checks packing string lists and arrays into one string and unpacking it, plus the small text
 * helpers: blank checks, field display, UUIDs, line endings, regex search, HTML blanks and URL
 * encoding.
 */
package com.dc.bicenter.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void packsStringsAndUnpacksThem() {
        // The list and array forms must pack identically, and empty elements and "$" in content
        // must survive the round trip.
        String packed = StringUtil.arrayToString(Arrays.asList("ab", "", "中文$x"));
        assertEquals(packed, StringUtil.arrayToString(new String[] {"ab", "", "中文$x"}));
        assertArrayEquals(new String[] {"ab", "", "中文$x"}, StringUtil.stringToArray(packed));
        assertTrue(StringUtil.isWrapped(packed));
        // arrayDesToString packs in reverse order: ["ab", "c"] unpacks as ["c", "ab"].
        assertArrayEquals(new String[] {"c", "ab"},
                StringUtil.stringToArray(StringUtil.arrayDesToString(Arrays.asList("ab", "c"))));
        assertEquals("", StringUtil.arrayToString(new String[0]));
        // A string that is not packed unpacks to a single element.
        assertArrayEquals(new String[] {"plain"}, StringUtil.stringToArray("plain"));
        assertFalse(StringUtil.isWrapped("plain"));
        assertFalse(StringUtil.isWrapped("$2$8$2$ab"));
    }

    @Test
    public void textHelpers() throws Exception {
        assertTrue(StringUtil.isNullOrBlank(null));
        assertTrue(StringUtil.isNullOrBlank(""));
        // Only null and "" count as blank; a space does not.
        assertFalse(StringUtil.isNullOrBlank(" "));
        assertTrue(StringUtil.isNull(null));
        assertEquals("", StringUtil.showField(null));
        assertEquals("7", StringUtil.showField(7));
        // Dates show as yyyy-MM-dd HH:mm:ss with 24-hour time, so 15:00 stays 15 and midnight
        // shows 00:00:00.
        assertEquals("2024-03-05 10:20:30",
                StringUtil.showField(new GregorianCalendar(2024, Calendar.MARCH, 5, 10, 20, 30).getTime()));
        assertEquals("2024-03-05 15:00:00",
                StringUtil.showField(new GregorianCalendar(2024, Calendar.MARCH, 5, 15, 0).getTime()));
        assertEquals("2024-03-05 00:00:00",
                StringUtil.showField(new GregorianCalendar(2024, Calendar.MARCH, 5).getTime()));
        assertTrue(StringUtil.getUUIDString().matches("[0-9a-f]{32}"));
        assertTrue(StringUtil.getErrorTraceString(new Exception()).contains("textHelpers"));
        // A lone \n becomes \r\n, while an existing \r\n is not doubled.
        assertEquals("a\r\nb\r\n", StringUtil.toWindowFormat("a\nb\r\n"));
        // grep returns the first match or "" when none; greps returns every match.
        assertEquals("12", StringUtil.grep("ab12cd34", "[0-9]+"));
        assertEquals("", StringUtil.grep("abcd", "[0-9]+"));
        assertArrayEquals(new String[] {"12", "34"}, StringUtil.greps("ab12cd34", "[0-9]+"));
        // With both flags on, ^ab matches at each line start and ignores case; with both off,
        // nothing matches.
        assertArrayEquals(new String[] {"Ab", "ab"}, StringUtil.greps("Ab\nab", "^ab", true, true));
        assertArrayEquals(new String[0], StringUtil.greps("Ab\nab", "^ab", false, false));
        assertEquals("&nbsp;&nbsp;", StringUtil.htmlBlank(2));
        // Only query values are encoded: 中 as its UTF-8 bytes, a space as +, and = inside a value
        // as %3D; a parameter without = and a URL without ? are left as they are.
        assertEquals("r.jsp?n=%E4%B8%AD+a&x&q=a%3Db", StringUtil.URLEncode("r.jsp?n=中 a&x&q=a=b"));
        assertEquals("r.jsp", StringUtil.URLEncode("r.jsp"));
    }
}
