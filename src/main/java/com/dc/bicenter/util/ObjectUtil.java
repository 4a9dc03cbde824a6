/*
 * Saves and loads objects with Java serialization, and evaluates dotted call chains given as text
 * through reflection. A chain is cut by parseMethodDetail into name(args) segments, and
 * convertToPara turns each argument into a Parameter. getMethod then resolves a public method from
 * the Parameter classes, and invokeMethod passes their literal text. Each result becomes the
 * target of the next call, and a null result ends the chain. ivokeJavaCall starts from a class
 * name, while callMethods and callMethodsWithParameters start from an object the caller supplies.
 */
package com.dc.bicenter.util;

import com.dc.bicenter.core.BicenterException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * class util
 * 
 */
public class ObjectUtil {
    public ObjectUtil() {
    }

    // ////////////////////////////////////////////////////////////////
    public static class Parameter {
        /**
         * Literal argument text; invokeMethod passes this string itself as the argument value.
         */
        private String paraName;
        /**
         * Used only for method lookup: String.class for a quoted argument, Object.class otherwise.
         */
        private Class  cls;

        public Parameter(String paraName, Class cls) {
            super();
            this.paraName = paraName;
            this.cls = cls;
        }

        public String getParaName() {
            return paraName;
        }

        public void setParaName(String paraName) {
            this.paraName = paraName;
        }

        public Class getCls() {
            return cls;
        }

        public void setCls(Class cls) {
            this.cls = cls;
        }
    }

    /**
     * 将对象存在硬盘
     * 
     * @param obj
     * @param file
     * @throws FileNotFoundException
     */
    public static void dump(Object obj, String file) throws FileNotFoundException {
        // The file is opened outside the try, so FileNotFoundException reaches the caller
        // unwrapped, while write failures become BicenterException. The object stream is flushed
        // before the finally block closes the file, and close errors are only printed.
        FileOutputStream fo = new FileOutputStream(file);

        ObjectOutputStream oos = null;

        try {
            oos = new ObjectOutputStream(fo);
            oos.writeObject(obj);
            oos.flush();
        } catch (Exception e) {
            throw new BicenterException(e);
        } finally {
            if (fo != null) {
                try {
                    fo.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载对象
     * 
     * @param file
     * @return
     * @throws Exception
     */
    public static Object loadObject(String file) throws Exception {
        // The file is closed in finally whether reading succeeds or throws.
        FileInputStream fi = new FileInputStream(file);
        try {
            return loadObject(fi);
        } finally {
            fi.close();
        }
    }

    /**
     * 
     * @param in
     * @return
     * @throws Exception
     */
    public static Object loadObject(InputStream in) throws Exception {
        // Closing the ObjectInputStream also closes the stream passed in, so the caller cannot
        // read from it afterwards.
        ObjectInputStream ois = new ObjectInputStream(in);
        try {
            return ois.readObject();
        } finally {
            ois.close();
        }
    }

    /**
     * Example: "com.x.Foo.get("a").size()" loads com.x.Foo, calls get("a"), then calls size() on
     * that result. A static first method needs no instance; otherwise the class is built with its
     * no-argument constructor. Any reflection failure is wrapped in BicenterException.
     */
    public static Object ivokeJavaCall(String expr) {
        if (!isCallExpr(expr))
            throw new BicenterException(String.format("表达式  %s 不是合法的java类调用表达式！", expr));

        String className = parseClassName(expr);
        String methodsExpr = expr.substring(className.length() + 1);

        List<Map.Entry<String, Parameter[]>> methodDetails = parseMethodDetail(methodsExpr);
        Class<?> cls = null;
        Object val = null;
        Object instance = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e1) {
            throw new BicenterException(String.format("java类： %s 不存在！", className));
        }
        try {
            for (Map.Entry<String, Parameter[]> call : methodDetails) {
                Method method = getMethod(cls, call.getKey(), call.getValue());

                int mod = method.getModifiers();
                if (Modifier.isStatic(mod)) {
                    val = invokeMethod(method, cls, call.getValue());
                } else {
                    // Only the first call can find instance null, since every later call follows a
                    // non-null result, so newInstance runs at most once.
                    if (instance == null)
                        instance = cls.newInstance();
                    val = invokeMethod(method, instance, call.getValue());
                }
                if (val == null) {
                    break;
                }
                cls = val.getClass();
                instance = val;
            }
        } catch (Exception e) {
            throw new BicenterException(e);
        }
        return val;

    }

    /**
     * Keeps the text before the first "(" up to its last dot, so "a.b.C.m(x)" gives "a.b.C". With
     * no dot there, substring(0, -1) throws; with "(" absent or at index 0, the result is null.
     */
    private static String parseClassName(String expr) {
        int idx = expr.indexOf("(");
        if (idx > 0) {
            String subStr = expr.substring(0, idx);
            int lastIdx = subStr.lastIndexOf(".");

            return subStr.substring(0, lastIdx);
        }
        return null;
    }

    /**
     * 是否是有效表达式
     * 
     * @param expr
     * @return
     */
    public static boolean isCallExpr(String expr) {
        // True when a name(args) segment appears anywhere in the text, so "x y.m()" also passes;
        // the rest of the text is not checked.
        String[] strs = StringUtil.greps(expr, "[^)(.]+[(][^)()]*[)]");

        return strs.length > 0;
    }

    /**
     * 执行表达式
     * 
     * @param methods
     * @param instance
     * @return
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public static Object callMethods(String methods, Object instance) throws SecurityException, NoSuchMethodException,
            IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // parseMethod drops the argument text, so each segment is called with no arguments, and a
        // method that needs parameters fails with NoSuchMethodException. With no segments the
        // result is null.
        Class<?> cls = instance.getClass();
        List<String> calls = parseMethod(methods);
        Object val = null;
        for (String call : calls) {
            Method method = cls.getMethod(call);
            val = method.invoke(instance);
            if (val == null) {
                break;
            }
            cls = val.getClass();
            instance = val;
        }

        return val;
    }

    /**
     * 分解调用
     * 
     * @param methodDef
     * @return
     */
    private static List<String> parseMethod(String methodDef) {
        // Only matched segments count, each cut before "(": "a.getB().getC(1)" gives [getB, getC].
        String[] strs = StringUtil.greps(methodDef, "[^)(.]+[(][^)()]*[)]");
        LinkedList<String> methods = new LinkedList<String>();
        for (String method : strs) {
            int idx = method.indexOf("(");
            if (idx > 0) {
                method = method.substring(0, idx);
            }
            methods.add(method);
        }

        return methods;
    }

    /**
     * @param methods
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    public static Object callMethodsWithParameters(String methods, Object instance) throws SecurityException,
            NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // val starts as instance, so text with no call segments returns the instance itself. Each
        // method is looked up on the runtime class of the current target.
        List<Map.Entry<String, Parameter[]>> methodDetails = parseMethodDetail(methods);

        Object val = instance;

        Class<?> cls = instance.getClass();
        for (Map.Entry<String, Parameter[]> call : methodDetails) {
            Method method = getMethod(cls, call.getKey(), call.getValue());

            val = invokeMethod(method, instance, call.getValue());

            if (val == null) {
                break;
            }
            cls = val.getClass();
            instance = val;
        }
        return val;
    }

    /**
     * Class.getMethod finds only public methods, inherited ones included, whose parameter types
     * equal the Parameter classes exactly, so an unquoted argument only matches an Object
     * parameter.
     */
    private static Method getMethod(Class cls, String methodName, Parameter[] para) throws SecurityException,
            NoSuchMethodException {
        Class[] paras = new Class[para.length];
        for (int idx = 0; idx < para.length; idx++) {
            paras[idx] = para[idx].getCls();
        }
        return cls.getMethod(methodName, paras);
    }

    /**
     * Every argument reaches the method as its String text, even when it was looked up as Object.
     */
    private static Object invokeMethod(Method method, Object instance, Parameter[] para) throws SecurityException,
            NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Object[] paras = new Object[para.length];
        for (int idx = 0; idx < para.length; idx++) {
            paras[idx] = para[idx].getParaName();
        }

        return method.invoke(instance, paras);
    }

    /**
     * Each match is split at its first "(": for put("k", v) the name is put and the argument text
     * is what lies between the parentheses. Blank argument text gives an empty Parameter array
     * rather than one empty argument.
     */
    public static List<Map.Entry<String, Parameter[]>> parseMethodDetail(String methodDef) {
        String[] strs = StringUtil.greps(methodDef, "[^)(.]+[(][^)()]*[)]");
        List<Map.Entry<String, Parameter[]>> methodDetail = new ArrayList<Map.Entry<String, Parameter[]>>();

        for (String method : strs) {
            int idx = method.indexOf("(");
            String methodName = method.substring(0, idx);
            String paraDetailStr = method.substring(idx + 1, method.length() - 1);
            if ("".equals(paraDetailStr.trim())) {
                methodDetail.add(new AbstractMap.SimpleEntry<String, Parameter[]>(methodName, new Parameter[0]));
            } else {
                Parameter[] paraDetail = convertToPara(paraDetailStr);
                methodDetail.add(new AbstractMap.SimpleEntry<String, Parameter[]>(methodName, paraDetail));
            }
        }

        return methodDetail;
    }

    /**
     * Reads arguments left to right. A quoted value runs to the next quote, so commas inside it
     * are kept, and the search for the next comma starts after it. An unquoted value runs to the
     * next comma and is trimmed. A quoted a,b followed by , 3 gives a,b as String and 3 as Object.
     * A quote left open makes substring throw.
     */
    protected static Parameter[] convertToPara(String str) {
        str = str.trim();
        List<Parameter> paras = new ArrayList<Parameter>();

        while (true) {
            if (str.startsWith("\"")) {
                paras.add(new Parameter(str.substring(1, str.indexOf("\"", 1)), String.class));
                if (-1 != str.indexOf(",", str.indexOf("\"", 1))) {
                    str = str.substring(str.indexOf(",", str.indexOf("\"", 1)) + 1).trim();
                } else {
                    break;
                }
            } else {
                String paraName = "";
                if (0 <= str.indexOf(",")) {
                    paraName = str.substring(0, str.indexOf(",")).trim();
                } else {
                    paraName = str.trim();
                }
                paras.add(new Parameter(paraName, Object.class));
                if (0 <= str.indexOf(",")) {
                    str = str.substring(str.indexOf(",") + 1).trim();
                } else {
                    break;
                }
            }

        }

        return paras.toArray(new Parameter[paras.size()]);
    }
}
