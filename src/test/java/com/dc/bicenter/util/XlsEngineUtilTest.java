package com.dc.bicenter.util;

import static org.junit.Assert.*;

import com.dc.bicenter.util.XlsEngineUtil.XlsEngine;

import org.junit.Test;

public class XlsEngineUtilTest {

    @Test
    public void choosesEngineOnCurrentJdk() throws Exception {
        assertEquals(XlsEngine.jxl, XlsEngineUtil.getRightReadEngine("jxl", "xls"));
        assertEquals(XlsEngine.xlsxPoi, XlsEngineUtil.getRightReadEngine("jxl", "xlsx"));
        assertEquals(XlsEngine.xlsxPoi, XlsEngineUtil.getRightReadEngine("poi", "xls"));
        assertEquals(XlsEngine.xlsxPoi, XlsEngineUtil.getRightReadEngine(null, "xls"));
        assertEquals(XlsEngine.xlsxPoi, XlsEngineUtil.getRightWriteEngine(null));
    }
}
