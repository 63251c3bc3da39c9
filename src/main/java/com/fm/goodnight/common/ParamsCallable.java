/*
 * Callable base that holds an array of parameters for asynchronous calls.
 */
package com.fm.goodnight.common;

import java.util.concurrent.Callable;

/**
 * 用于异步调用
 */
abstract class ParamsCallable<Params, Result> implements Callable<Result> {

    Params[] mParams;

}
