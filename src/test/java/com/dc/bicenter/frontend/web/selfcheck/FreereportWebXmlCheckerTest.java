/*
 * Checks that FreereportWebXmlChecker accepts a web.xml only when RegularReportServlet is mapped
 * at /RegularReport; a wrong class or a wrong pattern fails. The documents are old-style, with a
 * DOCTYPE and no namespace, so they also exercise WebXml's non-namespaced path. Malformed XML must
 * be rejected with BicenterException.
 */
package com.dc.bicenter.frontend.web.selfcheck;

import static org.junit.Assert.*;

import com.dc.bicenter.core.BicenterException;
import com.dc.bicenter.frontend.web.app.config.WebXml;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class FreereportWebXmlCheckerTest {

    private static boolean check(String servletClass, String urlPattern) {
        // The DOCTYPE names an external DTD, which WebXml tells the parser not to load.
        String xml = "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" "
                + "\"http://java.sun.com/dtd/web-app_2_3.dtd\"><web-app><servlet><servlet-name>r</servlet-name><servlet-class>" + servletClass
                + "</servlet-class></servlet>"
                + "<servlet-mapping><servlet-name>r</servlet-name><url-pattern>" + urlPattern
                + "</url-pattern></servlet-mapping></web-app>";
        return new FreereportWebXmlChecker().isValid(new WebXml(new ByteArrayInputStream(xml.getBytes())));
    }

    @Test
    public void validOnlyWithRegularReportServletMappedToRegularReport() {
        assertTrue(check("com.dc.bicenter.frontend.web.RegularReportServlet", "/RegularReport"));
        assertFalse(check("com.dc.bicenter.frontend.web.RegularReportServlet", "/Elsewhere"));
        assertFalse(check("com.example.OtherServlet", "/RegularReport"));
    }

    @Test(expected = BicenterException.class)
    public void badWebXmlIsRefused() {
        // The unclosed root element makes the parse fail, and the constructor wraps that failure
        // in BicenterException.
        new WebXml(new ByteArrayInputStream("<web-app>".getBytes()));
    }
}
