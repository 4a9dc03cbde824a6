/*
 * Checks ivokeJavaCall on "Class.method(args).next()" expressions, the splitting of call chains by
 * parseMethodDetail, chained calls on a given object, and serialization through dump and
 * loadObject.
 */
package com.dc.bicenter.util;

import static org.junit.Assert.*;

import com.dc.bicenter.core.BicenterException;
import com.dc.bicenter.util.ObjectUtil.Parameter;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ObjectUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void callsJavaByExpression() throws Exception {
        // Integer.valueOf("42") returns an Integer, equal to the boxed 42.
        assertEquals(42, ObjectUtil.ivokeJavaCall("java.lang.Integer.valueOf(\"42\")"));
        assertEquals(System.getProperty("java.version").length(),
                ObjectUtil.ivokeJavaCall("java.lang.System.getProperty(\"java.version\").length()"));
        // The unquoted argument abc must arrive as the string "abc".
        assertEquals("ABC", ObjectUtil.ivokeJavaCall("java.lang.String.valueOf(abc).toUpperCase()"));
        // append is not static, so the test expects the first call to run on an instance of
        // StringBuilder.
        assertEquals("A", ObjectUtil.ivokeJavaCall("java.lang.StringBuilder.append(\"a\").toString().toUpperCase()"));
        assertTrue(ObjectUtil.isCallExpr("a.b.c(\"x\", y)"));
        assertFalse(ObjectUtil.isCallExpr("a.b.c"));

        // The comma inside the quotes does not split the arguments; the chain yields three
        // entries: put, size, size.
        List<Map.Entry<String, Parameter[]>> detail = ObjectUtil.parseMethodDetail("put(\"k,1\", v).size().size()");
        assertEquals(3, detail.size());
        assertEquals("put", detail.get(0).getKey());
        assertEquals("size", detail.get(2).getKey());
        assertEquals("k,1", detail.get(0).getValue()[0].getParaName());
        // A quoted argument becomes a String parameter without its quotes; a bare name such as v
        // is typed Object.
        assertEquals(String.class, detail.get(0).getValue()[0].getCls());
        assertEquals("v", detail.get(0).getValue()[1].getParaName());
        assertEquals(Object.class, detail.get(0).getValue()[1].getCls());

        assertEquals("AB", ObjectUtil.callMethods("trim().toUpperCase()", " ab "));
        assertEquals("ABX", ObjectUtil.callMethodsWithParameters("concat(\"x\").toUpperCase()", "ab"));
        assertEquals("abxy", ObjectUtil.callMethodsWithParameters("concat(\"x\").concat(\"y\")", "ab"));
        // getMessage() of a new Exception is null, and the chain must return null rather than call
        // trim on it.
        assertNull(ObjectUtil.callMethods("getMessage().trim()", new Exception()));
    }

    @Test
    public void ivokeJavaCallRefusesNonCallAndUnknownClass() {
        // A class name without parentheses is not a call expression.
        assertThrows(BicenterException.class, () -> ObjectUtil.ivokeJavaCall("java.lang.System"));
        assertThrows(BicenterException.class, () -> ObjectUtil.ivokeJavaCall("java.lang.Nope.x()"));
        assertThrows(BicenterException.class, () -> ObjectUtil.ivokeJavaCall("java.lang.Integer.nope()"));
        // callMethodsWithParameters lets NoSuchMethodException through without wrapping it.
        assertThrows(NoSuchMethodException.class, () -> ObjectUtil.callMethodsWithParameters("nope()", "ab"));
    }

    @Test
    public void dumpsAndLoadsObject() throws Exception {
        String file = new File(tmp.getRoot(), "obj.bin").getPath();
        ObjectUtil.dump(Arrays.asList("a", "中"), file);
        assertEquals(Arrays.asList("a", "中"), ObjectUtil.loadObject(file));
        assertEquals(Arrays.asList("a", "中"), ObjectUtil.loadObject(new FileInputStream(file)));
        // A plain Object is not Serializable, so dump must fail.
        assertThrows(BicenterException.class, () -> ObjectUtil.dump(new Object(), file));
    }
}
