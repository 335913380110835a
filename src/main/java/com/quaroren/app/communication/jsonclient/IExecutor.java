package com.quaroren.app.communication.jsonclient;

/**
 * 一次服务调用.
 *
 * @param <T> 调用结果
 */
public interface IExecutor<T> {

	T execute() throws ExecuteException;
}
