/*
 * isValid is true only if every row of getMusthave() matches at least one servlet, so an empty
 * table is always valid. A row must have at least four columns. The URL pattern must equal a
 * mapped pattern exactly, with no wildcard matching. For example, {"", cls, "/RegularReport", ""}
 * accepts any servlet of class cls mapped at /RegularReport, whatever its name and init-params.
 */
package com.dc.bicenter.frontend.web.app.config;

/**
 * Checks that web.xml declares the servlets a feature needs. Each row of getMusthave() is
 * {servlet-name, servlet-class, url-pattern, init-param name}; an empty column matches anything.
 */
public abstract class WebXmlCheckerBase {

    protected abstract String[][] getMusthave();

    public boolean isValid(WebXml webXml) {
        for (String[] row : getMusthave()) {
            boolean found = false;
            for (ServletDefine servlet : webXml.getServletList()) {
                if (matches(row, servlet)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(String[] row, ServletDefine servlet) {
        if (!row[0].isEmpty() && !row[0].equals(servlet.servletName)) {
            return false;
        }
        if (!row[1].isEmpty() && !row[1].equals(servlet.className)) {
            return false;
        }
        if (!row[2].isEmpty() && !servlet.urlPatterns.contains(row[2])) {
            return false;
        }
        if (row[3].isEmpty()) {
            return true;
        }
        for (InitParam param : servlet.initParamList) {
            if (row[3].equals(param.getParamName())) {
                return true;
            }
        }
        return false;
    }
}
