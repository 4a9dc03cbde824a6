/*
 * Runs a subclass's task and retries it when it throws an exception whose exact class, compared by
 * canonical name, is in the recoverable list. recover runs before each retry, its own errors
 * ignored, and release runs after every attempt.
 */
package com.dc.bicenter.util;

public abstract class RecoverableExcutor {

	private int retryTimes = 0;
	private String[] exceptionTypes = null;

	public RecoverableExcutor(int retryTimes, Class[] recoverableExceptions) {
		this.retryTimes = retryTimes;

		exceptionTypes = new String[recoverableExceptions.length];
		int idx = 0;
		for (Class ex : recoverableExceptions) {
			exceptionTypes[idx++] = ex.getCanonicalName();
		}
	}

	protected abstract void task() throws Throwable;

	protected abstract void release();

	protected abstract void recover(String exceptionType);

	public <T> T getReturnValue() {
		return null;
	}

	/**
	 * With retryTimes 2 the task runs at most three times. An unlisted exception is wrapped in
	 * RuntimeException at once, and a listed failure on the last allowed run throws the "retried"
	 * error.
	 */
	public void doTask() {
		boolean retry = false;
		int retryCount = 0;
		do {
			try {
				task();
				retry=false;
			} catch (Throwable e) {
				retry = false;
				for (String exceptionType : exceptionTypes) {
					if (e.getClass().getCanonicalName().equals(exceptionType)) {

						try {
							recover(exceptionType);
						} catch (Throwable err) {

						}
						retry = true;
					}
				}
				if (!retry)
					throw new RuntimeException(e);
			} finally {
				release();
			}
			retryCount++;
		} while (retryCount <= retryTimes && retry);
		
		if(retry)
		{
			throw new RuntimeException("retried but still wrong!");
		}
	}

}
