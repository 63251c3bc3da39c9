/*
 * Minimal async task: executeOnExecutor queues doInBackground on the given executor, then posts
 * the result to onPostExecute on the main looper. THREAD_POOL_EXECUTOR runs up to three jobs at
 * once.
 */
package com.fm.goodnight.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A background job whose result comes back on the main thread; run on a pool
 * (THREAD_POOL_EXECUTOR) or one after another (EXECUTOR).
 */
public abstract class MediaAsync<Params, Result> {
	/**
	 * Three fixed threads, shared by every task run on THREAD_POOL_EXECUTOR.
	 */
	static final ExecutorService executor = Executors.newFixedThreadPool(3);
	public static final Executor THREAD_POOL_EXECUTOR = executor;
	public static final Executor EXECUTOR = new SerialExecutor();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final void execute(Executor exec, Params... params) {
		executeOnExecutor(exec, params);
	}

	public final void executeOnExecutor(Executor exec, final Params... params) {
		exec.execute(new Runnable() {
			@Override
			public void run() {
				// Nothing catches an exception thrown here, so onPostExecute is not called for
				// that job.
				final Result result = doInBackground(params);
				// Posting to the main looper lets onPostExecute touch views.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
	}
}
