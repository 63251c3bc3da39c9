/*
 * Checked exception with a fixed retry-limit message or a wrapped cause.
 */
package com.fm.goodnight.download;

public class RetryError extends Exception {
    public RetryError() {
        super("Maximum retry exceeded");
    }

    public RetryError(Throwable throwable) {
        super(throwable);
    }
}
