/*
 * Helpers for XOM elements and attributes, a parser from string to root element, GBK byte
 * conversion, and removal of control characters that XML 1.0 does not allow.
 */
package com.dc.bicenter.util;

import com.dc.bicenter.core.BicenterException;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

public class XmlUtil {
    /**
     * readAttr.
     * 
     * @param element
     *            Element
     * @param attrName
     *            String
     * @param defaultVal
     *            String
     * @return String
     */
    public static String readAttr(Element element, String attrName,
            String defaultVal) {
        // XOM returns null for an absent attribute, which is replaced by defaultVal; an attribute
        // that is present but empty comes back as "".
        String val = element.getAttributeValue(attrName);
        if (val == null) {
            return defaultVal;
        }
        return val;
    }

    /**
     * addAttr.
     * 
     * @param element
     *            Element
     * @param attrName
     *            String
     * @param val
     *            String
     */
    public static void addAttr(Element element, String attrName, String val) {
        element.addAttribute(new Attribute(attrName, val));
    }

    /**
     * stringToXmlElement.
     * 
     * @param xmlStr
     *            String
     * @return Element
     */
    public static Element toXmlElement(String xmlStr) {
        Builder builder = new Builder();
        try {
            // Parses xmlStr as document text with no base URI. Any failure is printed and rethrown
            // as BicenterException carrying only the message.
            Document doc = builder.build(xmlStr, null);
            return doc.getRootElement();
        } catch (Exception e) {
            e.printStackTrace();
            throw new BicenterException(e.getMessage());
        }
    }

    public final static byte[] converGBKBytes(String content) {
        try {
            // If the JVM lacks the GBK charset, null is returned instead of an exception.
            return content.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Decodes the bytes as GBK, returning null if that charset is unavailable.
     */
    public final static String converGBKString(byte[] content) {
        try {
            return new String(content, "GBK");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 删除XML中不合法的控制字符（制表符、换行符和回车符除外）
     * 
     * @param xmlStr
     * @return
     */
    public final static String eliminateIlligleChar(String xmlStr) {
        // Removes 0x00-0x08, 0x0B, 0x0C and 0x0E-0x1F, which keeps 0x09, 0x0A and 0x0D.
        Pattern pattern = Pattern.compile("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]");
        Matcher matcher = pattern.matcher(xmlStr);

        return matcher.replaceAll("");
    }
}
