/*
 * getObject(class) must return one shared instance per class, and getObject(class, id) one per
 * class and id pair, separate from the id-less instance. An unknown class is wrapped with its
 * ClassNotFoundException. A class that cannot be instantiated gives the message "create instance
 * error!".
 */
package com.dc.bicenter.util;

import static org.junit.Assert.*;

import com.dc.bicenter.core.BicenterException;

import org.junit.Test;

public class ObjectFactoryTest {

    @Test
    public void sharesOneInstancePerClassAndOnePerId() {
        Object a = ObjectFactory.getObject("java.lang.StringBuilder");
        assertTrue(a instanceof StringBuilder);
        assertSame(a, ObjectFactory.getObject("java.lang.StringBuilder"));

        Object one = ObjectFactory.getObject("java.lang.StringBuilder", "one");
        assertTrue(one instanceof StringBuilder);
        assertNotSame(a, one);
        assertSame(one, ObjectFactory.getObject("java.lang.StringBuilder", "one"));
        assertNotSame(one, ObjectFactory.getObject("java.lang.StringBuilder", "two"));
    }

    @Test
    public void refusesUnknownClassAndClassWithoutNoArgConstructor() {
        try {
            ObjectFactory.getObject("com.example.Missing");
            fail();
        } catch (BicenterException e) {
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
        try {
            // Integer has no no-arg constructor, so creating an instance fails.
            ObjectFactory.getObject("java.lang.Integer");
            fail();
        } catch (BicenterException e) {
            assertEquals("create instance error!", e.getMessage());
        }
    }
}
