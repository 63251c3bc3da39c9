/*
 * Unchecked exception that wraps a message and its underlying cause.
 */
package com.fm.goodnight.exception;

public class TokenException extends RuntimeException {

    public TokenException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
