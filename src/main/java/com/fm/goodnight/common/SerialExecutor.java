/*
 * Runs submitted tasks one at a time, in the order they were submitted, on MediaAsync.executor.
 * Each task is wrapped in a SerialTask, which schedules the next task when it finishes.
 */
package com.fm.goodnight.common;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * 串行执行器
 * 
 */
class SerialExecutor implements Executor {

	final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
	Runnable mActive;

	protected synchronized void scheduleNext() {
		if ((mActive = mTasks.poll()) != null) {
			MediaAsync.executor.execute(mActive);
		}
	}

	public synchronized void execute(final Runnable r) {
		mTasks.offer(new SerialTask(this,r));
		if (mActive == null) {
			scheduleNext();
		}
	}
}
