package com.quaroren.asynctask;

import com.quaroren.app.communication.jsonclient.IExecutor;

/**
 * 在UI线程接收异步任务的结果; 执行失败时 result 为 null.
 *
 * @param <T> 结果类型
 */
public interface IDataPopulate<T> {

	void onData(IExecutor<T> provider, T result);
}
