/*
 * A completion step to be posted: running it calls the request's listener with the request's
 * sequence number, on whichever thread runs it.
 */
package com.fm.goodnight.download;

/**
 * Runnable that hands the request's sequence number to its listener's onComplete.
 */
class CompletionNotifier implements Runnable {
    final DownloadDelivery delivery;
    final DownloadRequest request;
    CompletionNotifier(DownloadDelivery delivery, DownloadRequest request) {
        this.delivery = delivery;
        this.request = request;
    }

    @Override
    public void run() {
        // The listener is read when run is called, not when the notifier is built.
        request.getListener().onComplete(request.getSequence());
    }

}
