package com.fm.goodnight.download;

/**
 * Current, total and progress are copied at construction, so a later run() reports that moment's
 * values rather than live ones.
 */
class ProgressNotifier implements Runnable {
    final DownloadDelivery delivery;
    final DownloadRequest request;
    final long current;
    final long total;
    final int progress;

    ProgressNotifier(DownloadDelivery delivery, DownloadRequest request, long current, long total, int progress) {
        this.delivery = delivery;
        this.request = request;
        this.current = current;
        this.total = total;
        this.progress = progress;
    }

    @Override
    public void run() {
        request.getListener().onProgress(request.getSequence(), current, total, progress);
    }

}
