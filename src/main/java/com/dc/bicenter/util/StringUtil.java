/*
 * String helpers: a length-prefixed packing of string lists into one string, with its reader and
 * checker; null and blank tests; display formatting; XOM parsing; regex match collection;
 * line-ending conversion; HTML spaces; and URL query value encoding. The packed format is written
 * by both arrayToString overloads and arrayDesToString, read by stringToArray and checked by
 * isWrapped, so these must change together.
 */
package com.dc.bicenter.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

public class StringUtil {
    private static final String FLAG         = "$";
    /**
     * Counts the three "$" signs in a packed header that come before the length fields.
     */
    private static final int    HEADER_FIELD_CNT = 3;

    /**
     * arrayToString.
     * 
     * @param list
     *            List<String>
     * @return String
     */
    public static String arrayToString(List<String> list) {
        // Packs as "$" count "$" headerLength "$", then each item's length followed by "$", then
        // the items joined. For ["ab","c"], the lengths "2$1$" (4 chars) plus 3 plus 1 count digit
        // give headerLength 8, so the output is "$2$8$2$1$abc". An empty list gives "", and a null
        // item throws.
        if (list.size() <= 0) {
            return "";
        }
        int headerLength = 0;
        // The length list is built first only to measure it, then built again after the header
        // prefix is known.
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            str += list.get(i).length();
            str += StringUtil.FLAG;
        }
        String dataCountStr = list.size() + "";
        headerLength = str.length() + StringUtil.HEADER_FIELD_CNT
                + dataCountStr.length();
        str = StringUtil.FLAG + list.size() + StringUtil.FLAG + headerLength
                + StringUtil.FLAG;
        for (int i = 0; i < list.size(); i++) {
            str += list.get(i).length();
            str += StringUtil.FLAG;
        }
        for (int i = 0; i < list.size(); i++) {
            str += list.get(i);
        }
        return str;
    }

    /**
     * Same packing as arrayToString with the items in reverse order, so stringToArray returns them
     * reversed.
     */
    public static String arrayDesToString(List<String> list) {
        if (list.size() <= 0) {
            return "";
        }
        int headerLength = 0;
        String str = "";
        for (int i = list.size() - 1; i >= 0; i--) {
            str += list.get(i).length();
            str += StringUtil.FLAG;
        }
        String dataCountStr = list.size() + "";
        headerLength = str.length() + StringUtil.HEADER_FIELD_CNT
                + dataCountStr.length();
        str = StringUtil.FLAG + list.size() + StringUtil.FLAG + headerLength
                + StringUtil.FLAG;
        for (int i = list.size() - 1; i >= 0; i--) {
            str += list.get(i).length();
            str += StringUtil.FLAG;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            str += list.get(i);
        }
        return str;
    }

    /**
     * Returns arrayToString.
     * 
     * @param array
     *            string data
     * @return string empty array returns ""
     */
    public static String arrayToString(String[] array) {
        // Same packing as the List overload.
        if (array.length <= 0) {
            return "";
        }
        int headerLength = 0;
        String str = "";
        for (int i = 0; i < array.length; i++) {
            str += array[i].length();
            str += StringUtil.FLAG;
        }
        String dataCountStr = array.length + "";
        headerLength = str.length() + StringUtil.HEADER_FIELD_CNT
                + dataCountStr.length();
        str = StringUtil.FLAG + array.length + StringUtil.FLAG + headerLength
                + StringUtil.FLAG;
        for (int i = 0; i < array.length; i++) {
            str += array[i].length();
            str += StringUtil.FLAG;
        }
        for (int i = 0; i < array.length; i++) {
            str += array[i];
        }
        return str;
    }

    /**
     * Returns stringToArray.
     * 
     * @param str
     *            array string
     * @return String[]
     */
    public static String[] stringToArray(String str) {
        // Null or empty input gives an empty array; text not starting with "$" comes back whole as
        // a one-element array.
        if (StringUtil.isNullOrBlank(str)) {
            return new String[0];
        }
        List<String> list = new ArrayList<String>();
        if (str.startsWith(StringUtil.FLAG)) {
            String[] header = str.split("\\" + StringUtil.FLAG);
            int dataCounts = Integer.parseInt(header[1]);
            // The stored headerLength leaves out its own digits, so they are added back: in
            // "$2$8$2$1$abc", 8 + 1 = 9 is where the data starts.
            int offset = Integer.parseInt(header[2]) + header[2].length();
            for (int i = 1; i <= dataCounts; i++) {
                int length = Integer.parseInt(header[2 + i]);
                // An item that would reach or pass the end of the string takes all of the
                // remaining text.
                if (offset + length < str.length()) {
                    list.add(str.substring(offset, offset + length));
                } else {
                    list.add(str.substring(offset));
                }
                offset += length;
            }
        } else {
            list.add(str);
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Returns boolean.
     * 
     * @param str
     *            string
     * @return boolean true if wrapped,otherwise false
     */
    public static boolean isWrapped(String str) {
        // Null or empty text gives true, and text not starting with "$" gives false. Otherwise all
        // length fields must exist, and their digits plus 3, the count digits and one "$" per
        // field must equal headerLength. For "$2$8$2$1$abc", 2 + 3 + 1 + 2 = 8, so the result is
        // true; the item data itself is not measured.
        if (StringUtil.isNullOrBlank(str)) {
            return true;
        }
        if (str.substring(0, 1).equals(StringUtil.FLAG)) {
            String[] header = str.split("\\" + StringUtil.FLAG);
            int i = 0;
            int checkSum = 0;
            for (i = HEADER_FIELD_CNT; i < HEADER_FIELD_CNT + Integer.parseInt(header[1]) && i < header.length; i++) {
                checkSum += header[i].length();
            }
            if (i != Integer.parseInt(header[1]) + HEADER_FIELD_CNT) {
                return false;
            }
            if (checkSum + HEADER_FIELD_CNT + header[1].length()
                    + Integer.parseInt(header[1]) == Integer
                    .parseInt(header[2])) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param string
     *            string
     * @return boolean
     */
    public static boolean isNullOrBlank(String string) {
        // Only null and "" count; whitespace such as " " is not blank.
        if ((string == null) || string.equals("")) {
            return true;
        }
        return false;
    }

    public static boolean isNull(Object obj) {
        if (obj == null)
            return true;
        return false;
    }

    /**
     * Returns "" for null or empty strings, dates as yyyy-MM-dd HH:mm:ss (Timestamp too, as a Date
     * subclass), and toString() for anything else. A formatting failure is printed and gives "".
     */
    public static String showField(Object obj) {
        if (StringUtil.isNull(obj)) {
            return "";
        }
        if (obj instanceof String) {
            if (StringUtil.isNullOrBlank((String) obj)) {
                return "";
            }
            return obj.toString();
        } else if (obj instanceof Date || obj instanceof Timestamp) {
            try {
                return DateUtil.convertDate((Date) obj,
                        "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return obj.toString();
        }
    }

    /**
     * convertStringToXmlNode.
     * 
     * @param xmlStr
     *            String
     * @return Element
     */
    public static Element buildXmlNode(String xmlStr) {
        // Parses xmlStr as document text with an empty base URI. Parse or I/O failures are printed
        // and give null rather than an exception.
        Builder builder = new Builder();
        try {
            Document doc = builder.build(xmlStr, "");
            return doc.getRootElement();
        } catch (ValidityException e) {
            e.printStackTrace();
        } catch (ParsingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * getUUIDString.
     * 
     * @return String
     */
    public final static String getUUIDString(){
        // A random UUID with its four dashes removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * @param e
     *            Throwable
     * @return string
     */
    public static String getErrorTraceString(Throwable e) {
        // Joins the frames' toString() text with no separator; the exception message and cause are
        // not included.
        StackTraceElement[] ee = e.getStackTrace();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ee.length; i++)
            sb.append(ee[i].toString());
        return sb.toString();
    }

    /**
     * @param str
     *            str
     * @return string
     */
    public static String toWindowFormat(String str) {
        // Turns each \n not preceded by \r into \r\n, so "a\nb\r\nc" becomes "a\r\nb\r\nc". prev
        // starts as a non-\r character, so a leading \n is converted too.
        char prev = 'a';
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (prev != '\r' && str.charAt(i) == '\n') {
                sb.append("\r\n");
            } else {
                sb.append(str.charAt(i));
            }
            prev = str.charAt(i);
        }
        return sb.toString();
    }

    /**
     * Simple grep fun
     * @param srcStr
     * @param regPattern
     * @return
     */
    public static String grep(String srcStr, String regPattern) {
        // Returns the first match, or "" when nothing matches; the pattern is compiled on every
        // call.
        Pattern pattern = Pattern.compile(regPattern);
        Matcher matcher = pattern.matcher(srcStr);

        if (!matcher.find()) {
            return "";
        }

        return matcher.group();
    }

    /**
     * Shared empty array returned by both greps overloads when nothing matches.
     */
    final static String[] EMPTYSTRS = new String[0];

    /**
     * Collects every non-overlapping match, in order.
     */
    public static String[] greps(String srcStr, String regPattern) {
        Pattern pattern = Pattern.compile(regPattern);
        Matcher matcher = pattern.matcher(srcStr);

        ArrayList<String> array = new ArrayList<String>();

        while (matcher.find()) {
            array.add(matcher.group());
        }

        if (array.size() > 0) {
            return array.toArray(new String[array.size()]);
        }

        return EMPTYSTRS;
    }


    public static String[] greps(String srcStr, String regPattern, boolean ignoreCase, boolean multiLine) {
        Pattern pattern = null;
        
        if(!ignoreCase && !multiLine) {
            pattern =  Pattern.compile(regPattern);
        }
        else {
            // CASE_INSENSITIVE for ignoreCase; MULTILINE lets ^ and $ match at each line.
            int flag = 0;
            if(ignoreCase)
                flag |= Pattern.CASE_INSENSITIVE;
            if(multiLine)
                flag |= Pattern.MULTILINE;
            
            pattern =  Pattern.compile(regPattern, flag);
        }

        Matcher matcher = pattern.matcher(srcStr);

        ArrayList<String> array = new ArrayList<String>();

        while (matcher.find()) {
            array.add(matcher.group());
        }

        if (array.size() > 0) {
            return array.toArray(new String[array.size()]);
        }

        return EMPTYSTRS;
    }
    
    /**
     * 输出html空格
     * @param count
     * @return
     */
    public static String htmlBlank(int count)
    {
    	 StringBuilder sb=new StringBuilder();
    	 
    	 // A zero or negative count gives "".
    	 for(int i=0;i<count;i++)
    	 {
    		 sb.append("&nbsp;");
    	 }
    	 
    	 return sb.toString();
    }
    /**
     * 对URL中的参数值进行UTF-8编码
     * 
     * @param urlStr
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String URLEncode(String urlStr) throws UnsupportedEncodingException {

        // Encodes, as UTF-8 through URLEncoder, only the text after the first "=" of each
        // &-separated query piece; a space becomes "+", so "a.do?x=1 2&y" gives "a.do?x=1+2&y".
        // Text with no "?", or with "?" at index 0, is returned unchanged; the path and the keys
        // are never encoded.
        int idx = urlStr.indexOf("?");
        if (idx <= 0) {
            return urlStr;
        }
        StringBuilder sb = new StringBuilder();

        sb.append(urlStr.substring(0, idx + 1));
        String q = urlStr.substring(idx + 1);

        String[] params = q.split("&");
        for (String param : params) {
            String[] paramPair = param.split("=", 2);
            if (paramPair.length > 1) {
                sb.append(paramPair[0]);
                sb.append("=");
                sb.append(URLEncoder.encode(paramPair[1], "UTF-8"));
            } else {
                sb.append(param);
            }
            sb.append("&");
        }
        // Drops the "&" appended after the last piece.
        return sb.substring(0, sb.length() - 1);

    }
}
