/*
 * The finally block hands control back to the SerialExecutor, so a task that throws still lets the
 * queue continue.
 */
package com.fm.goodnight.common;

class SerialTask implements Runnable {
	final Runnable mRunnable;
	final SerialExecutor mSerialExecutor;
	SerialTask(SerialExecutor serialExecutor,Runnable r) {
		mSerialExecutor = serialExecutor;
		mRunnable = r;
	}
	public void run() {
		try {
			mRunnable.run();
		} finally {
			mSerialExecutor.scheduleNext();
		}
	}
}
