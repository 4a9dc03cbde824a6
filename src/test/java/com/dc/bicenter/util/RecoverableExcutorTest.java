/*
 * Task fails its first `failures` runs with IllegalStateException, the one type registered as
 * recoverable, and counts runs, releases and recover calls. The tests check retry after recovery,
 * giving up once retryTimes retries have failed, and immediate failure on an exception type that
 * is not listed.
 */
package com.dc.bicenter.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class RecoverableExcutorTest {

    static class Task extends RecoverableExcutor {
        int failures;
        int runs;
        int releases;
        String recovered = "";

        Task(int retryTimes, int failures) {
            super(retryTimes, new Class[] {IllegalStateException.class});
            this.failures = failures;
        }

        @Override
        protected void task() {
            // With failures = 2, runs 0 and 1 throw and the third run returns normally.
            if (runs++ < failures) {
                throw new IllegalStateException();
            }
        }

        @Override
        protected void release() {
            releases++;
        }

        @Override
        protected void recover(String exceptionType) {
            recovered += exceptionType + ";";
        }
    }

    @Test
    public void retriesAfterRecoveringListedException() {
        Task task = new Task(2, 2);
        task.doTask();
        // Two recovered failures plus one success make three runs; release runs after each run,
        // and recover receives the class name each time.
        assertEquals(3, task.runs);
        assertEquals(3, task.releases);
        assertEquals("java.lang.IllegalStateException;java.lang.IllegalStateException;", task.recovered);
    }

    @Test
    public void givesUpAfterRetryTimes() {
        Task task = new Task(1, 5);
        try {
            task.doTask();
            fail();
        } catch (RuntimeException e) {
            assertEquals("retried but still wrong!", e.getMessage());
        }
        // With retryTimes 1, the first run and one retry both fail, so there are two runs before
        // the exception.
        assertEquals(2, task.runs);
    }

    @Test
    public void passesOnUnlistedException() {
        // The first run throws the listed type and is retried; the second throws
        // IllegalArgumentException, which is wrapped with no further retry, and release still runs
        // after both.
        Task task = new Task(2, 1) {
            @Override
            protected void task() {
                if (runs++ < failures) {
                    throw new IllegalStateException();
                }
                throw new IllegalArgumentException();
            }
        };
        try {
            task.doTask();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
        assertEquals(2, task.runs);
        assertEquals(2, task.releases);
    }
}
