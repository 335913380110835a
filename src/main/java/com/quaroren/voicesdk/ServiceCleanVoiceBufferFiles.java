/*
 * Executor whose execute returns null and has no other effect.
 */
package com.quaroren.voicesdk;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;

public class ServiceCleanVoiceBufferFiles implements IExecutor<Void>{

	@Override
	public Void execute() throws ExecuteException {
		return null;
	}

}
