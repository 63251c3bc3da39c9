package com.fm.goodnight.download;

/**
 * Runnable that hands the request's sequence number to its listener's onFailure.
 */
class StartNotifier implements Runnable {
    final DownloadDelivery delivery;
    final DownloadRequest request;
    StartNotifier(DownloadDelivery delivery, DownloadRequest request) {
        this.delivery = delivery;
        this.request = request;
    }

    @Override
    public void run() {
        request.getListener().onFailure(request.getSequence());
    }

}
