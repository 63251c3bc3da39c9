package com.fm.goodnight.download;

import android.net.Uri;

import java.util.HashMap;

/**
 * Natural ordering comes from compareByPriority. A PriorityBlockingQueue therefore hands out
 * higher priorities first, and equal priorities in the order they were added.
 */
public class DownloadRequest implements Comparable<DownloadRequest> {

    /**
     * Priority values. Requests will be processed from higher priorities to
     * lower priorities, in FIFO order.
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private DownloadQueue queue;

    /**
     * Request state: idle waiting download.
     */
    public final static int STATE_IDLE = 1;

    private int state;

    private RetryPolicy retryPolicy;

    private DownloadCallback listener;

    /**
     * The URL of this request.
     */
    private Uri uri;

    private Uri redirectUri;

    /**
     * The download sequence number of this request.
     */
    private int sequence;

    private Priority priority = Priority.NORMAL;

    private boolean canceled = false;

    private HashMap<String, String> headers;

    /**
     * Creates a new request with the given URL.
     * 
     * @param uri URL to fetch the response at
     */
    public DownloadRequest(Uri uri) {
        // Null and non-HTTP(S) URIs are rejected here, so a bad URL fails at construction and not
        // inside a dispatcher.
        if (uri == null) {
            throw new NullPointerException();
        }

        final String scheme = uri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }

        headers = new HashMap<String, String>();

        state = STATE_IDLE;
        this.uri = uri;
    }

    /**
     * Negative means this request is taken first. For example, this HIGH (ordinal 2) against other
     * LOW (0) gives 0 - 2 = -2. With equal priorities, sequences 3 and 5 give -2, so the earlier
     * request comes first.
     */
    public int compareByPriority(DownloadRequest other) {
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ?
                this.sequence - other.sequence :
                right.ordinal() - left.ordinal();
    }

    public Priority getPriority() {
        return priority;
    }

    public DownloadRequest setRedirectUri(Uri redirectUri) {
        this.redirectUri = redirectUri; return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority; return this;
    }

    public DownloadRequest setListener(DownloadCallback listener) {
        this.listener = listener; return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy; return this;
    }

    /**
     * Set by DownloadQueue.addRequest. It stays zero until the request is queued.
     */
    final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    void setQueue(DownloadQueue queue) {
        this.queue = queue;
    }

    /**
     * With no policy set, each call returns a fresh DefaultRetryPolicy, so attempt counts are not
     * kept between calls.
     */
    public RetryPolicy getRetryPolicy() {
        return retryPolicy != null ? retryPolicy : new DefaultRetryPolicy();
    }

    void setState(int state) {
        this.state = state;
    }

    int getState() {
        return state;
    }

    final int getSequence() {
        return sequence;
    }

    @Override
    public int compareTo(DownloadRequest other) {
        return compareByPriority(other);
    }

    DownloadCallback getListener() {
        return listener;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getRedirectUri() {
        return redirectUri;
    }

    /**
     * Only sets the flag. The request stays in the queue and in the active set.
     */
    public void cancel() {
        canceled= true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    HashMap<String,String> getHeaders() {
        return headers;
    }

    /**
     * Valid only after the request was added through DownloadQueue.addRequest, which sets the
     * queue.
     */
    void finish() {
        queue.finish(this);
    }

}
