/*
 * Runnable that, when run, passes the stored error code and message to the request listener's
 * onError together with the request's sequence number.
 */
package com.fm.goodnight.download;

class ErrorNotifier implements Runnable {
    final DownloadDelivery delivery;
    final DownloadRequest request;
    final int errorCode;
    final String errorInfo;

    ErrorNotifier(DownloadDelivery delivery, DownloadRequest request, int errorCode, String errorInfo) {
        this.delivery = delivery;
        this.request = request;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        request.getListener().onError(request.getSequence(), errorCode, errorInfo);
    }

}
