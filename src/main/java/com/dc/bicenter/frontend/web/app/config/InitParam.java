/*
 * Immutable name and value pair for one init-param; only code in this package, such as WebXml
 * while parsing, can create one.
 */
package com.dc.bicenter.frontend.web.app.config;

/**
 * One init-param of a servlet in web.xml.
 */
public class InitParam {
    private final String paramName;
    private final String paramValue;

    InitParam(String paramName, String paramValue) {
        this.paramName = paramName;
        this.paramValue = paramValue;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }
}
