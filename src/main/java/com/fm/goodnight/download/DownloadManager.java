package com.fm.goodnight.download;

public class DownloadManager {

	private DownloadQueue engine = new DownloadQueue();

	/**
	 * The queue starts in the constructor, so requests can be enqueued without first calling
	 * start().
	 */
	public DownloadManager() {
		this.engine.start();
	}

	/**
	 * Reports the state of the download task seq.
	 * @param seq The download task seq. 
	 * @return the task's state, or 0 when no active task has this seq.
	 */
	public int getTaskState(int seq) {
		return engine.queryRequest(seq);
	}

	/**
	 * Cancels the download task seq.
	 * @param seq The download task seq.
	 * @return 1 if an active task was cancelled, otherwise 0.
	 */
	public int cancel(int seq) {
		return engine.cancelRequest(seq);
	}

	/**
	 * Cancels every download task of this manager.
	 */
	public void cancelAll() {
		this.engine.cancelAll();
	}

	/**
	 * Submits the task for execution.
	 * @param request The download request.
	 */
	public int enqueue(DownloadRequest request) {
		if (request == null) {
			throw new IllegalArgumentException("DownloadRequest cannot be null");
		}
		return engine.addRequest(request);
	}

	/**
	 * Starts this download manager
	 */
	public void start() {
		this.engine.start();
	}

	/**
	 * Stops this download manager
	 */
	public void destroy() {
		// After this, engine is null: destroy() can be repeated, but any other method on this
		// manager then throws NullPointerException.
		if (engine != null) {
			engine.stop();
			engine = null;
		}
	}
}
