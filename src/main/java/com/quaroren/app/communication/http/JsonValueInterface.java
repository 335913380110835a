package com.quaroren.app.communication.http;

/**
 * Implemented by single values submitted in JSON that supply their
 * already-escaped form.
 */
public interface JsonValueInterface {
	/**
	 * Returns the bytes to be put inside of double quotes in the output JSON.
	 * It is the responsibility of the implementation to do any necessary
	 * escaping.
	 */
	byte[] getEscapedJsonValue();
}
