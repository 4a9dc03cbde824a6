/*
 * Builds a static, name-keyed registry of proxy targets from the servlet settings in a WebXml.
 * init first adds a local self entry when FreereportWebXmlChecker accepts the config. It then
 * parses every servlet whose class is com.dc.bicenter.BicenterProxyServlet, in the newer layout
 * when it has a "url" init param and in the older server./para. layout otherwise. The public
 * static methods synchronize on the class to guard the shared map. Callers look entries up by name
 * or by kind, and rename through updateProxy.
 */
package com.dc.bicenter.frontend.web.proxy;

import com.dc.bicenter.core.BicenterException;
import com.dc.bicenter.frontend.web.app.config.InitParam;
import com.dc.bicenter.frontend.web.app.config.ServletDefine;
import com.dc.bicenter.frontend.web.app.config.WebXml;
import com.dc.bicenter.frontend.web.selfcheck.FreereportWebXmlChecker;
import com.dc.bicenter.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 自由报表/OLAP 服务器代理配置管理器
 *
 */
public final class BicenterProxyManager {

    /**
     * One request parameter to append when proxying: the name to generate, the scope ("session" or
     * "request") to read it from, a method name and a bean class, filled in by the parse methods
     * below.
     */
    public static class AttachParam {
        String paraToGen;
        String scopeReadFrom;
        String classOfReadInInstance;
        String methodReadFrom;

        public String getParaToGen() {
            return paraToGen;
        }

        public String getScopeReadFrom() {
            return scopeReadFrom;
        }

        public String getClassOfReadInInstance() {
            return classOfReadInInstance;
        }

        public String getMethodReadFrom() {
            return methodReadFrom;
        }

    }

    /**
     * One configured target, built by the parse methods or by init.
     */
    public static class Proxy {
        private String                   name;
        private String                   hostUrl;
        private String                   type;
        private Map<String, AttachParam> attachParams;
        private List<String>             urlPatterns;
        /**
         * True only for the local entry made in init, which has hostUrl "" and no type.
         */
        private boolean 				 self = false;

        public Proxy(boolean self) {
        	this.self = self;
        }

        public String getHostUrl() {
            return hostUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public Map<String, AttachParam> getAttachParams() {
            return attachParams;
        }

        /**
         * Callers must not use this on the local entry from init, whose urlPatterns is never
         * assigned.
         */
        public String[] getUrlPatterns() {
            return urlPatterns.toArray(new String[urlPatterns.size()]);
        }

        /**
         * The local entry is never OLAP. An explicit type must equal "olap.bicenter", ignoring
         * case. Without a type, an entry with a url counts when its name contains "olap" in any
         * case, e.g. "Srv-OLAP" gives true.
         */
        public boolean isBicenterOlap() {

        	if(isSelf())
        		return false;

            if (!StringUtil.isNullOrBlank(type)) {
                return "olap.bicenter".equalsIgnoreCase(type);
            } else if (!StringUtil.isNullOrBlank(hostUrl)) {
                // old style application
                return name.toLowerCase().indexOf("olap") >= 0;
            } else {
                // Reached when both type and hostUrl are blank, as for a new-layout servlet with
                // neither param.
                throw new BicenterException(
                        "Proxy Manager is not initilized correctly!");

            }
        }

        /**
         * The local entry always counts as a report server. Without a type, the name test is
         * case-sensitive, unlike the OLAP one; old-layout names are already lowercased by
         * parseServerName.
         */
        public boolean isBicenterFreereport() {
        	if(isSelf())
        		return true;

            if (!StringUtil.isNullOrBlank(type)) {
                return "report.bicenter".equalsIgnoreCase(type);
            } else if (!StringUtil.isNullOrBlank(hostUrl)) {
                // old style application
                return name.indexOf("free") >= 0 || name.indexOf("报表") >= 0;
            } else {
                throw new BicenterException(
                        "Proxy Manager is not initilized correctly!");

            }
        }

		public boolean isSelf() {
			return self;
		}

    }


    /**
     * Keys keep their case as configured, but getProxy matches them ignoring case.
     */
    private static final HashMap<String, Proxy> proxys = new HashMap<String, Proxy>();

    /**
     * The map is never cleared, so a second call adds to or overwrites earlier entries. The local
     * entry goes in first: a new-layout servlet with the same name replaces it, while the old
     * layout skips names already present.
     */
    public synchronized static void init(WebXml webConfig) {
    	FreereportWebXmlChecker checker = new FreereportWebXmlChecker();
    	if (checker.isValid(webConfig)) {
    		Proxy proxy = new Proxy(true);
    		proxy.name = "自由报表_本地";
    		proxy.hostUrl = "";
    		proxys.put(proxy.name, proxy);
    	}

        List<ServletDefine> servlets = webConfig.getServletList();
        for (ServletDefine servlet : servlets) {
            if ("com.dc.bicenter.BicenterProxyServlet".equals(servlet
                    .getClassName())) {
                if (isOldVersion(servlet)) {
                    parseProxyInitParametersOldVersion(servlet);
                } else {
                    parseProxyInitParameters(servlet);
                }
            }
        }

    }

    /**
     * A single init param named "url" in any case marks the newer layout, and a servlet with no
     * params counts as old.
     */
    private static boolean isOldVersion(ServletDefine servlet) {
        List<InitParam> params = servlet.getInitParamList();
        for (InitParam param : params) {
            String paraName = param.getParamName();
            if ("url".equalsIgnoreCase(paraName)) {
                return false;
            }
        }
        return true;
    }

    private static void parseProxyInitParameters(ServletDefine servlet) {
        // One proxy per servlet, keyed by its "name" param; a later servlet with the same name
        // replaces the earlier one.
        Proxy proxy = parseOneProxyParameters(servlet);
        proxys.put(proxy.name, proxy);
    }

    private static Proxy parseOneProxyParameters(ServletDefine servlet) {
        Proxy proxy = new Proxy(false);
        proxy.urlPatterns = servlet.getUrlPatterns();

        List<InitParam> params = servlet.getInitParamList();
        for (InitParam param : params) {
            String paraName = param.getParamName();
            String paraValue = param.getParamValue();
            if ("type".equalsIgnoreCase(paraName)) {
                proxy.type = paraValue;
            } else if ("name".equalsIgnoreCase(paraName)) {
                proxy.name = paraValue;
            } else if ("url".equalsIgnoreCase(paraName)) {
                proxy.hostUrl = paraValue;
            } else if ("attachedUrlParams".equalsIgnoreCase(paraName)) {
                // Format like "uid=${session.userId}&x=request.getX". For "uid=${session.userId}",
                // the ${ and the last char are stripped, giving scope "session" and method
                // "userId". A value with neither prefix leaves scope and method null, and a token
                // without "=" sets only the name.
                String[] paramExprs = paraValue.split("&");
                HashMap<String, AttachParam> attachParams = new HashMap<String, AttachParam>();
                for (String paramExpr : paramExprs) {
                    String[] tokens = paramExpr.split("=");
                    AttachParam p = new AttachParam();
                    p.paraToGen = tokens[0].trim();
                    if (tokens.length > 1) {
                        String expr = tokens[1].trim();
                        if (expr.startsWith("${")) {
                            expr = expr.substring(2, expr.length() - 1);
                        }
                        if (expr.toLowerCase().startsWith("session.")) {
                            p.scopeReadFrom = "session";
                            p.methodReadFrom = expr.substring("session."
                                    .length());
                        } else if (expr.toLowerCase().startsWith("request.")) {
                            p.scopeReadFrom = "request";
                            p.methodReadFrom = expr.substring("request."
                                    .length());
                        }
                    }
                    // A repeated name in one value keeps the last definition.
                    attachParams.put(p.paraToGen, p);
                }
                proxy.attachParams = attachParams;
            }
        }
        return proxy;
    }

    /**
     * Two passes over the params. The first creates a proxy per "server.<name>" entry and skips
     * names already registered. The second attaches each "para.<name>" value to the proxy of that
     * name, so para entries may come before their server entry. A para entry for an unknown name
     * is ignored.
     */
    private static void parseProxyInitParametersOldVersion(ServletDefine servlet) {
        List<InitParam> params = servlet.getInitParamList();
        for (InitParam param : params) {
            System.out.println(param.getParamName() + " = "
                    + param.getParamValue());

            String paraName = param.getParamName();
            String serverName = parseServerName(paraName);
            if (serverName == null)
                continue;

            if (paraName.toLowerCase().startsWith("server.")) {
                if (proxys.containsKey(serverName))
                    continue;
                Proxy proxy = new Proxy(false);
                proxy.name = serverName;
                proxy.hostUrl = param.getParamValue();
                proxy.urlPatterns = servlet.getUrlPatterns();
                proxys.put(serverName, proxy);
            }
        }

        for (InitParam param : params) {
            String paraName = param.getParamName();
            String serverName = parseServerName(paraName);
            if (serverName == null)
                continue;
            // The lookup is over the whole map, so a para entry can also replace the attach params
            // of a same-named proxy registered by an earlier servlet.
            Proxy proxy = proxys.get(serverName);
            if (proxy == null)
                continue;
            if (paraName.toLowerCase().startsWith("para.")) {
                proxy.attachParams = parseAttachParams(param.getParamValue());
            }
        }
    }


    /**
     * Finds the entry by identity, not by name, drops its old key and re-stores it under its
     * current name. For example, a proxy stored as "a" and renamed to "b" ends up only under "b".
     * A proxy not yet in the map is simply added, and one whose name is already taken replaces the
     * holder.
     */
    public synchronized static void updateProxy(Proxy proxy) {
    	String key = null;
    	for (Map.Entry<String, Proxy> e : proxys.entrySet()) {
			if (proxy == e.getValue()) {
				key = e.getKey();
				break;
			}
		}
    	if (key != null) proxys.remove(key);

		proxys.put(proxy.name, proxy);
	}

    /**
     * 从配置项中取出服务器名称。each config key is like "server.<servername>" or
     * "para.<servername>"
     *
     * @param nameStr
     * @return
     */
    private static String parseServerName(String nameStr) {
        // The name is returned lowercased and split at the first dot: "Server.MyOlap" gives
        // "myolap" and "para.x.y" gives "x.y".
        String paraName = nameStr.toLowerCase();
        if (!paraName.startsWith("server.") && !paraName.startsWith("para."))
            return null;
        int idx = paraName.indexOf(".");
        return paraName.substring(idx + 1);
    }

    /**
     * get proxy by given name
     *
     * @param name
     * @return proxy with given name, or <code>null</code> if not found
     */
    public synchronized static Proxy getProxy(String name) {
        // Linear scan; with keys differing only in case, HashMap iteration order decides which one
        // is returned.
        for (String key : proxys.keySet()) {
            if (key.equalsIgnoreCase(name))
                return proxys.get(key);
        }
        return null;
    }

    /**
     * get proxy list by given type
     *
     * @param type
     * @return proxy list
     */
    public synchronized static List<Proxy> getProxys(String type) {
        // Null or empty type returns every proxy as a fixed-size list over a fresh array.
        if (type == null || type.length() == 0) {
            return Arrays.asList(proxys.values().toArray(new Proxy[proxys.size()]));
        }

        List<Proxy> ps = new LinkedList<Proxy>();
        for (Proxy p : proxys.values()) {
            // Only "olap" and "freereport" select anything; other types give an empty list. An
            // exception from a misconfigured proxy's check propagates.
            if ("olap".equalsIgnoreCase(type) && p.isBicenterOlap()) {
                ps.add(p);
            } else if ("freereport".equalsIgnoreCase(type)
                    && p.isBicenterFreereport()) {
                ps.add(p);
            }
        }
        return ps;
    }

    /**
     * parse attached parameter defs
     *
     * @param defineStr
     * @return
     */
    private static Map<String, AttachParam> parseAttachParams(String defineStr) {
        // Rows split on "\n", each "[para.]<param>.<magic>=value", where magic is scope, method or
        // bean. For example, "para.uid.scope=session" and "para.uid.method=getUserId" merge into
        // one uid entry. Rows without "=" are skipped, and an unknown magic registers the
        // parameter with nothing set.
        HashMap<String, AttachParam> params = new HashMap<String, AttachParam>();
        String[] rows = defineStr.split("\n");
        for (String row : rows) {
            String[] tokens = row.split("=");
            if (tokens.length < 2)
                continue;
            AttachParam param = new AttachParam();
            String left = tokens[0].trim();
            String right = tokens[1].trim();
            // para.<参数名>.<魔法>=value
            if (left.startsWith("para."))
                left = left.substring("para.".length());
            String[] parts = left.split("[.]");
            String genPara = parts[0].trim();
            String magic = parts[1].trim();
            param.paraToGen = genPara;
            // Only the first row for a name stores its object; later rows update that stored one.
            if (!params.containsKey(genPara))
                params.put(genPara, param);

            AttachParam ap = params.get(genPara);
            if ("scope".equalsIgnoreCase(magic)) {
                ap.scopeReadFrom = right;
            } else if ("method".equalsIgnoreCase(magic)) {
                ap.methodReadFrom = right;
            } else if ("bean".equalsIgnoreCase(magic)) {
                ap.classOfReadInInstance = right;
            }
        }
        return params;
    }


}
