/*
 * Loads the web.xml named by the first argument into BicenterProxyManager, then prints what it
 * configured. Each proxy from getProxys(null) is printed with its host URL, its URL patterns and
 * any attached parameters. getProxys(null) is the call the manager test uses to get proxies of
 * both types. The last loop prints the proxy names registered for each of the two types.
 */
import com.dc.bicenter.frontend.web.app.config.WebXml;
import com.dc.bicenter.frontend.web.proxy.BicenterProxyManager;
import com.dc.bicenter.frontend.web.proxy.BicenterProxyManager.AttachParam;
import com.dc.bicenter.frontend.web.proxy.BicenterProxyManager.Proxy;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads the web.xml named on the command line and prints the proxies configured from it.
 */
public class ProxyExample {
    public static void main(String[] args) throws Exception {
        // WebXml parses the whole stream in its constructor, so closing the stream once init
        // returns loses nothing.
        try (InputStream in = new FileInputStream(args[0])) {
            BicenterProxyManager.init(new WebXml(in));
        }
        for (Proxy p : BicenterProxyManager.getProxys(null)) {
            System.out.println("proxy " + p.getName() + " host=" + p.getHostUrl()
                    + " urls=" + (p.isSelf() ? "[]" : Arrays.toString(p.getUrlPatterns())));
            if (p.getAttachParams() != null) {
                for (AttachParam a : p.getAttachParams().values()) {
                    System.out.println("  attach " + a.getParaToGen() + ": scope=" + a.getScopeReadFrom()
                            + " method=" + a.getMethodReadFrom() + " bean=" + a.getClassOfReadInInstance());
                }
            }
        }
        // For each type, prints the type followed by the names, each with a leading space, e.g.
        // "olap: a b".
        for (String type : new String[] {"olap", "freereport"}) {
            StringBuilder names = new StringBuilder();
            for (Proxy p : BicenterProxyManager.getProxys(type)) {
                names.append(' ').append(p.getName());
            }
            System.out.println(type + ":" + names);
        }
    }
}
