/*
 * BaseRequest's deliver calls exactly one of these per execute. onResponse receives the parsed
 * body object.
 */
package com.fm.goodnight.request;

/**
 * Result of a BaseRequest upload, on the main thread: the body on code 100, else the server's
 * code and message (101 when the request did not get through).
 */
public abstract class ResponseListener<T> {

	protected abstract void onResponse(Object result);

	protected abstract void onFailure(int code, String message);
}
