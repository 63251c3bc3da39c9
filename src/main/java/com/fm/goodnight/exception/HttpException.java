/*
 * Unchecked exception with a message, an optional cause and an optional HTTP code that stays null
 * otherwise.
 */
package com.fm.goodnight.exception;

public class HttpException extends RuntimeException {
    private Integer httpCode;

    public HttpException(String reason){
        super(reason);
    }

    public HttpException(String detailMessage, Throwable throwable, Integer httpCode) {
        super(detailMessage, throwable);
        this.httpCode = httpCode;
    }
}
