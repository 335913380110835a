/*
 * Service call variant that also receives the AsyncTask running it, besides the plain execute.
 */
package com.quaroren.app.communication.jsonclient;

import android.os.AsyncTask;

/**
 * 知道执行它的异步任务的服务调用.
 */
public interface IExecutorProgressaware<T> extends IExecutor<T> {

	T execute(AsyncTask<?, ?, ?> task) throws ExecuteException;
}
