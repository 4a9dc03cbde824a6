package com.dc.bicenter.util;

import static org.junit.Assert.*;

import com.dc.bicenter.core.BicenterException;

import nu.xom.Element;

import org.junit.Test;

public class XmlUtilTest {

    @Test
    public void xmlHelpers() {
        Element node = StringUtil.buildXmlNode("<a x=\"1\"><b/></a>");
        assertEquals("a", node.getLocalName());
        assertNull(StringUtil.buildXmlNode("<a>"));

        Element e = XmlUtil.toXmlElement("<r k=\"v\"/>");
        assertEquals("v", XmlUtil.readAttr(e, "k", "d"));
        assertEquals("d", XmlUtil.readAttr(e, "none", "d"));
        XmlUtil.addAttr(e, "n", "中");
        assertEquals("中", e.getAttributeValue("n"));

        assertEquals("中文", XmlUtil.converGBKString(XmlUtil.converGBKBytes("中文")));
        assertEquals(4, XmlUtil.converGBKBytes("中文").length);
        assertEquals("a\tb\nc\rd", XmlUtil.eliminateIlligleChar("a\u0001\tb\n\u000bc\r\u001fd"));
    }

    @Test(expected = BicenterException.class)
    public void toXmlElementRefusesBadXml() {
        XmlUtil.toXmlElement("<r>");
    }
}
