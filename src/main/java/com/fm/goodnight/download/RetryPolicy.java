package com.fm.goodnight.download;

/**
 * Retry contract; retry() declares the checked RetryError, so callers must handle it.
 */
public interface RetryPolicy {

    /**
     * Returns the current retry count.
     */
    public int getRetryCount();

    /**
     * Returns the current timeout in milliseconds.
     */
    public int getCurrentTimeout();

    /**
     * Prepares for the next retry.
     */
    public void retry() throws RetryError;
}
