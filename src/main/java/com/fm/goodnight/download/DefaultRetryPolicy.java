package com.fm.goodnight.download;

/**
 * Each retry grows the timeout by the multiplier. With the defaults (5000 ms, 1 retry, multiplier
 * 1), the first retry raises the timeout to 10000 ms and the second retry throws.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    /** The current timeout. */
    private int currentTimeout;

    /** The current retry count. */
    private int attemptCount;

    /** The maximum number of attempts. */
    private final int maxRetries;

    /** The backoff multiplier for the policy. */
    private final float backoffMultiplier;

    /** The default timeout */
    public static final int DEFAULT_TIMEOUT = 5 * 1000;

    /** The default number of retries */
    public static final int DEFAULT_MAX_RETRIES = 1;

    /** The default backoff multiplier */
    public static final float DEFAULT_BACKOFF_MULT = 1f;


    /**
     * Constructs a new retry policy using the default timeouts.
     */
    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    /**
     * Constructs a new retry policy.
     * @param timeout the initial timeout for the policy.
     * @param maxRetries the maximum number of retries.
     * @param backoffMultiplier the backoff multiplier for the policy.
     */
    public DefaultRetryPolicy(int timeout, int maxRetries, float backoffMultiplier) {
        this.currentTimeout = timeout;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }


    @Override
    public int getRetryCount() {
        return attemptCount;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    @Override
    public void retry() throws RetryError {
        // Count and timeout are both advanced before the check, so the call that throws still
        // updates them.
        attemptCount++;
        currentTimeout += (currentTimeout * backoffMultiplier);
        if (!hasAttemptsLeft()) {
            throw new RetryError();
        }
    }

    protected boolean hasAttemptsLeft() {
        return attemptCount <= maxRetries;
    }
}
