/*
 * Schedules download requests. addRequest gives each request a sequence, records it in the active
 * set and places it on a priority queue that the Dispatcher threads made by start() read from.
 * queryRequest, cancelRequest and cancelAll search that active set, and finish removes a completed
 * request from it. Results are delivered through a DownloadDelivery bound to the main looper.
 */
package com.fm.goodnight.download;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadQueue {

    private Set<DownloadRequest> activeRequests = new HashSet<DownloadRequest>();

    private PriorityBlockingQueue<DownloadRequest> requestQueue = new PriorityBlockingQueue<DownloadRequest>();

    private Dispatcher[] dispatchers;

    private AtomicInteger sequenceGenerator = new AtomicInteger();

    private DownloadDelivery delivery;

    public DownloadQueue() {
        // Only one dispatcher slot exists, so requests are taken from the queue one at a time.
        this.dispatchers = new Dispatcher[1];
        this.delivery = new DownloadDelivery(this, new Handler(Looper.getMainLooper()));
    }

    public void start() {
        // Quits any dispatchers from an earlier start before replacing them, so repeated calls do
        // not leave old threads running.
        stopDispatchers();

        for (int i = 0; i < dispatchers.length; i++) {
            Dispatcher downloader = new Dispatcher(requestQueue, delivery);
            dispatchers[i] = downloader;
            downloader.start();
        }
    }

    private void stopDispatchers() {
        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] != null) dispatchers[i].quit();
        }
    }

    /**
     * The counter starts at zero, so the first sequence is 1.
     */
    private int nextSequence() {
        return sequenceGenerator.incrementAndGet();
    }

    /**
     * The null check is needed because stop sets the active set to null.
     */
    void finish(DownloadRequest request) {
        if(activeRequests != null) {
            synchronized (activeRequests) {
                activeRequests.remove(request);
            }
        }
    }

    /**
     * Returns the state of the active request with this sequence, otherwise 0.
     */
    int queryRequest(int sequence) {
        synchronized (activeRequests) {
            for(DownloadRequest request : activeRequests) {
                if(request.getSequence() == sequence){
                    return request.getState();
                }
            }
            return 0;
        }
    }

    /**
     * Returns 1 when a matching request is found and 0 otherwise. Cancelling only sets the
     * request's flag; the request stays in the active set.
     */
    int cancelRequest(int sequence) {
        synchronized (activeRequests) {
            for(DownloadRequest request : activeRequests) {
                if(request.getSequence() == sequence){
                    request.cancel();
                    return 1;
                }
            }
            return 0;
        }
    }

    void cancelAll() {
        synchronized (activeRequests) {
            for(DownloadRequest request : activeRequests) {
                request.cancel();
            }
            activeRequests.clear();
        }
    }

    int addRequest(DownloadRequest request) {
        final int sequence = nextSequence();

        request.setQueue(this);
        synchronized (activeRequests) {
            this.activeRequests.add(request);
        }

        // The sequence is set before the request enters the priority queue because
        // compareByPriority uses it to keep FIFO order among requests of equal priority.
        request.setSequence(sequence);
        requestQueue.add(request);

        return sequence;
    }

    void stop() {
        if(activeRequests != null) {
            synchronized (activeRequests) {
                activeRequests.clear();
                activeRequests = null;
            }
        }
        if(requestQueue != null){
            requestQueue = null;
        }
        if(dispatchers != null) {
            stopDispatchers();
            for (int i = 0; i < dispatchers.length; i++) {
                dispatchers[i] = null;
            }
            dispatchers = null;
        }
    }

}
