/*
 * Executor that runs each command by posting it to an Android Handler. Commands therefore run
 * later, on that handler's looper thread, not on the caller's thread.
 */
package com.fm.goodnight.download;

import android.os.Handler;

import java.util.concurrent.Executor;

class HandlerExecutor implements Executor {

    final Handler handler;

    final DownloadQueue queue;

    final DownloadDelivery delivery;

    HandlerExecutor(DownloadDelivery delivery, DownloadQueue queue, Handler handler) {
        this.delivery = delivery;
        this.queue = queue;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }

}
