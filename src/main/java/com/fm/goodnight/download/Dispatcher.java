/*
 * A single worker loop: it blocks on the shared priority queue, skips canceled requests, streams
 * each URL into the redirect file and reports through the delivery. Each request is then marked
 * finished, whatever the outcome. quit sets a flag and interrupts a blocked take so the thread can
 * end.
 */
package com.fm.goodnight.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The worker thread of a DownloadQueue: takes requests in priority order, copies each one's URL
 * into the file of its redirect URI, reporting progress, completion and errors through the
 * delivery. A failed attempt is tried again while the request's retry policy allows.
 */
class Dispatcher extends Thread {
    private static final int BUFFER_SIZE = 4096;

    private final PriorityBlockingQueue<DownloadRequest> queue;
    private final DownloadDelivery delivery;
    /**
     * volatile, so a quit() called from another thread is seen by the loop.
     */
    private volatile boolean quit = false;
    /**
     * The request being handled; downloadWithRetries and transfer both read it instead of taking
     * it as a parameter.
     */
    DownloadRequest request;

    Dispatcher(PriorityBlockingQueue<DownloadRequest> queue, DownloadDelivery delivery) {
        this.queue = queue;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (!quit) {
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit is ignored, and the loop waits again.
                if (quit) {
                    return;
                }
                continue;
            }
            if (!request.isCanceled()) {
                downloadWithRetries(request.getUri().toString());
            }
            // Runs for canceled, completed and failed requests alike.
            request.finish();
        }
    }

    /** Downloads the url of the current request, once more after each failure the policy allows. */
    void downloadWithRetries(String url) {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        while (true) {
            try {
                // Each attempt uses the policy's current timeout, which retry may have changed.
                transfer(url, retryPolicy.getCurrentTimeout());
                if (!request.isCanceled()) {
                    // A request canceled during the copy ends without an error, and no response is
                    // posted.
                    delivery.postResponse(request);
                }
                return;
            } catch (IOException e) {
                try {
                    // retry throws RetryError once attempts run out; then one error with code 1
                    // and the url is posted.
                    retryPolicy.retry();
                } catch (RetryError retryError) {
                    delivery.postError(request, 1, url);
                    return;
                }
            }
        }
    }

    private void transfer(String url, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try {
            // Any status outside 2xx, e.g. 404 (404/100 = 4), becomes an IOException and so counts
            // as a failed attempt.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length; then percent stays 0 and only the first
            // chunk is reported.
            long total = connection.getContentLength();
            File file = new File(request.getRedirectUri().getPath());
            // Parent folders are made first; FileOutputStream truncates, so each attempt rewrites
            // the file from the start.
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long current = 0;
                int lastPercent = -1;
                int count;
                while (!request.isCanceled() && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    current += count;
                    // Example: 2 000 000 bytes in total, 20 000 read gives 20 000 × 100 / 2 000
                    // 000 = 1 percent. Doing the product in long keeps large files from
                    // overflowing an int.
                    int percent = total > 0 ? (int) (current * 100 / total) : 0;
                    // Posts only when the whole percent changes, so a download of known length
                    // gives at most 101 reports.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        delivery.postProgress(request, current, total, percent);
                    }
                }
            } finally {
                // Closed in finally, so an IOException in the middle of a copy still releases both
                // streams before the next attempt.
                out.close();
                in.close();
            }
        } finally {
            // Also runs when the status check throws.
            connection.disconnect();
        }
    }

    void quit() {
        quit = true;
        // interrupt wakes a thread blocked in take, which then sees quit and returns; otherwise
        // the loop ends after the current request.
        interrupt();
    }
}
