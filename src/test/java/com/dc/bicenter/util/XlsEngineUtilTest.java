/*
 * Checks how the Excel engine is chosen from the setting, the file extension and the java.version
 * property. On the running JDK, jxl is used only for xls files with the jxl setting, and xlsxPoi
 * otherwise. With java.version faked as 1.6, poi on xls and default writes give xlsPoi, and
 * reading xlsx with no setting must throw.
 */
package com.dc.bicenter.util;

import static org.junit.Assert.*;

import com.dc.bicenter.util.XlsEngineUtil.XlsEngine;

import org.junit.Test;

public class XlsEngineUtilTest {

    @Test
    public void choosesEngineForSettingExtensionAndJdk() throws Exception {
        assertEquals(XlsEngine.jxl, XlsEngineUtil.getRightReadEngine("jxl", "xls"));
        assertEquals(XlsEngine.xlsxPoi, XlsEngineUtil.getRightReadEngine("jxl", "xlsx"));
        assertEquals(XlsEngine.xlsxPoi, XlsEngineUtil.getRightReadEngine("poi", "xls"));
        assertEquals(XlsEngine.xlsxPoi, XlsEngineUtil.getRightReadEngine(null, "xls"));
        assertEquals(XlsEngine.xlsxPoi, XlsEngineUtil.getRightWriteEngine(null));

        String version = System.getProperty("java.version");
        // The engine choice reads java.version on each call. The finally block restores it,
        // because system properties are shared with every later test.
        System.setProperty("java.version", "1.6.0_10");
        try {
            assertEquals(XlsEngine.xlsPoi, XlsEngineUtil.getRightReadEngine("poi", "xls"));
            assertEquals(XlsEngine.xlsPoi, XlsEngineUtil.getRightWriteEngine(null));
            assertThrows(Exception.class, () -> XlsEngineUtil.getRightReadEngine(null, "xlsx"));
        } finally {
            System.setProperty("java.version", version);
        }
    }
}
