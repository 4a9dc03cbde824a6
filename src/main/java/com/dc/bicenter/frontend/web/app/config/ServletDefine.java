package com.dc.bicenter.frontend.web.app.config;

import java.util.ArrayList;
import java.util.List;

/**
 * One servlet of web.xml with its init-params and the url-patterns of its servlet-mappings.
 */
public class ServletDefine {
    /**
     * These fields are package-private so WebXml can fill them while parsing. The name is "" when
     * the element is missing, never null.
     */
    String                  servletName;
    String                  className;
    final List<InitParam>   initParamList = new ArrayList<InitParam>();
    /**
     * Holds one entry per url-pattern of every servlet-mapping naming this servlet, in document
     * order, with duplicates kept. The getters return these live lists.
     */
    final List<String>      urlPatterns   = new ArrayList<String>();

    public String getClassName() {
        return className;
    }

    public List<InitParam> getInitParamList() {
        return initParamList;
    }

    public List<String> getUrlPatterns() {
        return urlPatterns;
    }
}
