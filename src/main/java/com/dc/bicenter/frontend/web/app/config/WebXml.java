/*
 * Parses web.xml with XOM over a SAX reader, and turns any parse or setup failure into a
 * BicenterException. Every child element is looked up in the root element's namespace, so files
 * with and without a default namespace read the same. A first pass builds one ServletDefine per
 * servlet element, with its init-params. A second pass adds the url-patterns of each
 * servlet-mapping to the servlets with that name. The order matters: mappings are matched only
 * against servlets already collected, so a mapping written before its servlet still applies.
 */
package com.dc.bicenter.frontend.web.app.config;

import com.dc.bicenter.core.BicenterException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Elements;

import org.xml.sax.XMLReader;

/**
 * The servlets declared by a web app's web.xml, with or without a default namespace.
 */
public class WebXml {
    private final List<ServletDefine> servletList = new ArrayList<ServletDefine>();

    public WebXml(InputStream in) {
        Element root;
        try {
            // An old web.xml names its DTD by a URL; it is not fetched.
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // setFeature throws if the parser does not recognise this feature, and the catch below
            // turns that into a BicenterException as well.
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            root = new Builder(reader).build(in).getRootElement();
        } catch (Exception e) {
            throw new BicenterException("web.xml 解析失败!", e);
        }
        // XOM returns "" for an element in no namespace, and looking up children with "" then
        // matches plain, unprefixed elements.
        String ns = root.getNamespaceURI();

        Elements servlets = root.getChildElements("servlet", ns);
        for (int i = 0; i < servlets.size(); i++) {
            Element servlet = servlets.get(i);
            ServletDefine define = new ServletDefine();
            define.servletName = childValue(servlet, "servlet-name");
            define.className = childValue(servlet, "servlet-class");
            Elements params = servlet.getChildElements("init-param", ns);
            for (int j = 0; j < params.size(); j++) {
                define.initParamList.add(new InitParam(childValue(params.get(j), "param-name"),
                        childValue(params.get(j), "param-value")));
            }
            servletList.add(define);
        }

        Elements mappings = root.getChildElements("servlet-mapping", ns);
        for (int i = 0; i < mappings.size(); i++) {
            Element mapping = mappings.get(i);
            String name = childValue(mapping, "servlet-name");
            Elements patterns = mapping.getChildElements("url-pattern", ns);
            // A mapping whose name matches no servlet is dropped. If two servlets share a name,
            // both receive the patterns, and repeated mappings add duplicate patterns.
            for (ServletDefine define : servletList) {
                if (define.servletName.equals(name)) {
                    for (int j = 0; j < patterns.size(); j++) {
                        define.urlPatterns.add(patterns.get(j).getValue().trim());
                    }
                }
            }
        }
    }

    /**
     * Returns "" for a missing child, so servletName is never null when it is compared with equals
     * above. The child is searched in its parent's namespace.
     */
    private static String childValue(Element parent, String name) {
        Element child = parent.getFirstChildElement(name, parent.getNamespaceURI());
        return child == null ? "" : child.getValue().trim();
    }

    public List<ServletDefine> getServletList() {
        return servletList;
    }
}
