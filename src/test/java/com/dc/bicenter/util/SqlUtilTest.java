/*
 * Checks that hasInjectRisk flags an OR 1=1 clause with extra spaces, a semicolon and a quote, but
 * not a plain identifier or null.
 */
package com.dc.bicenter.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SqlUtilTest {

    @Test
    public void flagsRiskySqlFragments() {
        assertTrue(SqlUtil.hasInjectRisk("1 OR  1=1"));
        assertTrue(SqlUtil.hasInjectRisk("x; drop table t"));
        assertTrue(SqlUtil.hasInjectRisk("name'"));
        assertFalse(SqlUtil.hasInjectRisk("region_name"));
        assertFalse(SqlUtil.hasInjectRisk(null));
    }
}
