/*
 * Thread factory for background work: each thread gets the same fixed name, minimum priority and
 * daemon status, so it does not keep the process alive.
 */
package com.fm.goodnight.common;

import java.util.concurrent.ThreadFactory;

/**
 * 后台线程工厂
 *
 */
class BackgroundThreadFactory implements ThreadFactory {

	final MyApplication application;

	BackgroundThreadFactory(MyApplication application) {
		this.application = application;
	}

	@Override
	public Thread newThread(final Runnable r) {
		Thread thread = new Thread(r, "Background executor service");
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.setDaemon(true);
		return thread;
	}
}
