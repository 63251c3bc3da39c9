package com.fm.goodnight.download;

/**
 * Current, total and speed are copied at construction, so a later run() reports that moment's
 * values rather than live ones.
 */
class ProgressNotifier implements Runnable {
    final DownloadDelivery delivery;
    final DownloadRequest request;
    final long current;
    final long total;
    final int speed;

    ProgressNotifier(DownloadDelivery delivery, DownloadRequest request, long current, long total, int speed) {
        this.delivery = delivery;
        this.request = request;
        this.current = current;
        this.total = total;
        this.speed = speed;
    }

    @Override
    public void run() {
        request.getListener().onProgress(request.getSequence(), current, total, speed);
    }

}
