package com.fm.goodnight.download;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Delivers request notifications to their listeners on the handler's thread.
 */
class DownloadDelivery {
    /** Used to post responses, typically to the main thread. */
    private final Executor executor;

    final DownloadQueue queue;

    /**
     * Creates a new response delivery interface.
     * @param handler {@link android.os.Handler} to post responses on
     */
    public DownloadDelivery(DownloadQueue queue, Handler handler) {
        this.queue = queue;
        // Notifications are posted to this handler. DownloadQueue passes one bound to the main
        // looper.
        this.executor = new HandlerExecutor(this, queue, handler);
    }

    /**
     * Posts a notification for the given request on the handler's thread.
     * @param request the request to notify about
     */
    public void postResponse(DownloadRequest request) {
        // Notifications are queued, not run inline. Listeners see them in posting order, on the
        // handler's thread, after this call returns.
        executor.execute(new CompletionNotifier(this, request));
    }

    /**
     * Posts an error with the given status and reason for the request on the handler's thread.
     * @param request the request that failed
     * @param status error status
     * @param reason error reason
     */
    public void postError(DownloadRequest request, int status, String reason) {
        executor.execute(new ErrorNotifier(this, request, status, reason));
    }

    /**
     * Posts download progress for the given request on the handler's thread.
     */
    public void postProgress(DownloadRequest request, long current, long total, int progress) {
        executor.execute(new ProgressNotifier(this, request, current, total, progress));
    }

}
