package com.fm.goodnight.download;

/**
 * Listener for a download request; every callback identifies the request only by its sequence
 * number.
 */
public interface DownloadCallback {
        /**
         * Called once the download has finished and its file is complete.
         */
        public void onComplete(int sequence);

        /**
         * Error callback
         */
        public void onError(int sequence, int status, String fileUrl);

        /**
         * Download Progress
         */
        public void onProgress(int sequence, long current, long total, int progress);
    }
