/*
 * Builds web.xml text inline and runs it through WebXml and BicenterProxyManager.init. The tests
 * check lookup by name and by type, and attach parameters in the new single-line form and the old
 * per-proxy para form. They also check that a local self proxy is registered only for the
 * RegularReportServlet mapping, and that updateProxy re-keys a proxy after it is renamed.
 */
package com.dc.bicenter.frontend.web.proxy;

import static org.junit.Assert.*;

import com.dc.bicenter.frontend.web.app.config.WebXml;
import com.dc.bicenter.frontend.web.proxy.BicenterProxyManager.AttachParam;
import com.dc.bicenter.frontend.web.proxy.BicenterProxyManager.Proxy;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * The manager keeps its proxies in a static map, so each test uses proxy names of its own.
 */
public class BicenterProxyManagerTest {

    private static final String LOCAL = "自由报表_本地";

    /**
     * Wraps the body in a web-app with a default namespace, so WebXml's namespaced lookups are
     * exercised.
     */
    private static WebXml webXml(String body) {
        String xml = "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\">" + body + "</web-app>";
        return new WebXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * params are name, value pairs, and an odd count fails on params[i + 1]. Each servlet gets
     * exactly one mapping, to url.
     */
    private static String servlet(String name, String cls, String url, String... params) {
        StringBuilder sb = new StringBuilder("<servlet><servlet-name>" + name + "</servlet-name><servlet-class>"
                + cls + "</servlet-class>");
        for (int i = 0; i < params.length; i += 2) {
            sb.append("<init-param><param-name>" + params[i] + "</param-name><param-value>" + params[i + 1]
                    + "</param-value></init-param>");
        }
        return sb + "</servlet><servlet-mapping><servlet-name>" + name + "</servlet-name><url-pattern>" + url
                + "</url-pattern></servlet-mapping>";
    }

    private static String proxyServlet(String name, String type) {
        return servlet(name, "com.dc.bicenter.BicenterProxyServlet", "/" + name + "/*", "name", name, "type", type,
                "url", "http://localhost/" + name);
    }

    @Test
    public void newStyleProxyWithAttachedUrlParams() {
        // &amp; is needed because the value is XML text; the parsed value is
        // uid=${session.userId}&org=${request.orgId}, and the test expects one AttachParam per
        // key, split into scope and method.
        BicenterProxyManager.init(webXml(servlet("nsOlap", "com.dc.bicenter.BicenterProxyServlet", "/nsolap/*",
                "name", "nsOlap", "type", "olap.bicenter", "url", "http://localhost:8081/olap",
                "attachedUrlParams", "uid=${session.userId}&amp;org=${request.orgId}")));

        Proxy p = BicenterProxyManager.getProxy("nsOlap");
        assertEquals("http://localhost:8081/olap", p.getHostUrl());
        assertArrayEquals(new String[] {"/nsolap/*"}, p.getUrlPatterns());
        assertTrue(p.isBicenterOlap());
        assertFalse(p.isBicenterFreereport());
        AttachParam uid = p.getAttachParams().get("uid");
        assertEquals("session", uid.getScopeReadFrom());
        assertEquals("userId", uid.getMethodReadFrom());
        AttachParam org = p.getAttachParams().get("org");
        assertEquals("request", org.getScopeReadFrom());
        assertEquals("orgId", org.getMethodReadFrom());
    }

    @Test
    public void oldStyleProxyWithParaRowsBeforeServer() {
        // The old form puts the proxy name after "para." and "server."; the para row comes first,
        // and each of its lines sets one attribute of a parameter.
        BicenterProxyManager.init(webXml(servlet("old", "com.dc.bicenter.BicenterProxyServlet", "/old/*",
                "para.OldFree", "\n  para.uid.scope=session\n  para.uid.method=getUserId\n"
                        + "  para.uid.bean=com.example.User\n",
                "server.OldFree", "http://localhost:8082/report")));

        // The proxy takes its name from the init-param suffix OldFree, not from the servlet name
        // "old", and is found by its lower-cased name.
        Proxy p = BicenterProxyManager.getProxy("oldfree");
        assertEquals("http://localhost:8082/report", p.getHostUrl());
        assertArrayEquals(new String[] {"/old/*"}, p.getUrlPatterns());
        // No type init-param is given, yet the test expects a free-report proxy.
        assertTrue(p.isBicenterFreereport());
        assertFalse(p.isBicenterOlap());
        AttachParam uid = p.getAttachParams().get("uid");
        assertEquals("session", uid.getScopeReadFrom());
        assertEquals("getUserId", uid.getMethodReadFrom());
        assertEquals("com.example.User", uid.getClassOfReadInInstance());
    }

    @Test
    public void localFreeReportProxyOnlyWithRegularReportServlet() {
        BicenterProxyManager.init(webXml(servlet("Other", "com.dc.bicenter.frontend.web.RegularReportServlet",
                "/Other")));
        // A RegularReportServlet mapped anywhere but /RegularReport must not register a proxy
        // under LOCAL.
        assertNull(BicenterProxyManager.getProxy(LOCAL));

        BicenterProxyManager.init(webXml(servlet("Regular", "com.dc.bicenter.frontend.web.RegularReportServlet",
                "/RegularReport")));
        // Once mapped at /RegularReport, the local proxy exists, is a self proxy and is listed for
        // freereport only.
        Proxy local = BicenterProxyManager.getProxy(LOCAL);
        assertTrue(local.isSelf());
        assertTrue(BicenterProxyManager.getProxys("freereport").contains(local));
        assertFalse(BicenterProxyManager.getProxys("olap").contains(local));
    }

    @Test
    public void lookUpByNameIgnoringCaseAndByType() {
        BicenterProxyManager.init(webXml(proxyServlet("lkOlap", "olap.bicenter")
                + proxyServlet("lkReport", "report.bicenter")));

        // Lookup ignores case, while getName keeps the case the proxy was declared with.
        Proxy olap = BicenterProxyManager.getProxy("LKOLAP");
        Proxy report = BicenterProxyManager.getProxy("lkreport");
        assertEquals("lkOlap", olap.getName());
        assertTrue(BicenterProxyManager.getProxys("olap").contains(olap));
        assertFalse(BicenterProxyManager.getProxys("olap").contains(report));
        assertTrue(BicenterProxyManager.getProxys("freereport").contains(report));
        assertFalse(BicenterProxyManager.getProxys("freereport").contains(olap));
        // A null type returns proxies of both types.
        assertTrue(BicenterProxyManager.getProxys(null).containsAll(Arrays.asList(olap, report)));
    }

    @Test
    public void updateProxyRekeysAfterSetName() {
        BicenterProxyManager.init(webXml(proxyServlet("renameMe", "olap.bicenter")));
        Proxy p = BicenterProxyManager.getProxy("renameMe");

        // setName alone does not move the map entry; updateProxy removes the old key, so only
        // "renamed" finds the same instance.
        p.setName("renamed");
        BicenterProxyManager.updateProxy(p);

        assertNull(BicenterProxyManager.getProxy("renameMe"));
        assertSame(p, BicenterProxyManager.getProxy("renamed"));
    }
}
