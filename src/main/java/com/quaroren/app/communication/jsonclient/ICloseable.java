/*
 * Closeable whose close interrupts a running request or listener.
 */
package com.quaroren.app.communication.jsonclient;

import java.io.Closeable;
import java.io.IOException;

/**
 * 可关闭(中断)的连接或监听器.
 */
public interface ICloseable extends Closeable {

	@Override
	void close() throws IOException;
}
